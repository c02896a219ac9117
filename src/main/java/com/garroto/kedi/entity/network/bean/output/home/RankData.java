/*
 * Leaderboard response with two lists of RankItemData, one for the current user's own placing and
 * one for the full board, both filled by Gson. Each item keeps the server's yes/no fields as
 * strings. isFollow and isMy turn "Y" into true, setFollow writes "Y" or "N" back, and isFriend is
 * passed through as the raw string.
 */
package com.garroto.kedi.entity.network.bean.output.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Both lists are null when their keys are missing from the JSON.
 */
public class RankData {
    /**
     * 我的排名
     */
    @SerializedName("myRank")
    private List<RankItemData> myRank;
    /**
     * 排行榜数据
     */
    @SerializedName("datas")
    private List<RankItemData> datas;

    public List<RankItemData> getDatas() {
        return datas;
    }

    /**
     * A list, even though it holds the current user's rank, so callers must check that it is not
     * null and not empty before reading an item.
     */
    public List<RankItemData> getMyRank() {
        return myRank;
    }

    public void setDatas(List<RankItemData> datas) {
        this.datas = datas;
    }

    public void setMyRank(List<RankItemData> myRank) {
        this.myRank = myRank;
    }

    /**
     * One leaderboard row: user id, avatar, nickname, calorie total, rank and the relationship
     * flags.
     */
    public static class RankItemData {
        /**
         * 用户ID
         */
        @SerializedName("userId")
        private int userId;
        /**
         * 头像
         */
        @SerializedName("avatar")
        private String avatar;
        /**
         * 昵称
         */
        @SerializedName("nickName")
        private String nickName;
        /**
         * 总消耗
         */
        @SerializedName("calorieSum")
        private int calorieSum;
        /**
         * 好友关系
         */
        @SerializedName("isFriend")
        private String isFriend;
        /**
         * 排名
         */
        @SerializedName("rank")
        private int rank;
        /**
         * 是否关注
         */
        @SerializedName("isFollow")
        private String isFollow;
        /**
         * Stored as the raw string, for example "Y". isMy reads it as a boolean.
         */
        @SerializedName("isMy")
        private String isMy;

        public String getAvatar() {
            return avatar;
        }

        public int getCalorieSum() {
            return calorieSum;
        }

        /**
         * True only for exactly "Y". Null or any other value gives false.
         */
        public boolean isFollow() {
            return "Y".equals(isFollow);
        }

        /**
         * Unlike isFollow and isMy, this returns the raw string with no conversion.
         */
        public String getIsFriend() {
            return isFriend;
        }

        /**
         * True only when the server sent "Y". setIsMy stores whatever string is given, so passing
         * "N" or null makes this false.
         */
        public boolean isMy() {
            return "Y".equals(isMy);
        }

        public String getNickName() {
            return nickName;
        }

        public int getRank() {
            return rank;
        }

        public int getUserId() {
            return userId;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCalorieSum(int calorieSum) {
            this.calorieSum = calorieSum;
        }

        /**
         * Writes "Y" or "N" so that isFollow reads back the same boolean, for example after the
         * user taps follow.
         */
        public void setFollow(boolean flag) {
            isFollow = flag ? "Y" : "N";
        }

        public void setIsFriend(String isFriend) {
            this.isFriend = isFriend;
        }

        public void setIsMy(String isMy) {
            this.isMy = isMy;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
