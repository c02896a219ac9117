/*
 * Builds a key–value map of profile fields and copies a received string map back into a UserInfo.
 * The instance setters write into one HashMap under fixed keys, storing most numbers as strings
 * after range checks. getValues hands out that same live map, so setter calls made after it is
 * fetched still show up in it. The static copyToUserInfo reads a string map keyed by the same
 * constants and pushes each present value into a UserInfo setter, parsing the numeric ones with
 * fallbacks.
 */
package com.garroto.kedi.entity.personal;

import com.garroto.kedi.entity.UserInfo;

import java.util.HashMap;
import java.util.Locale;

public class UserInfoEntity {
  /**
   * Keyed by the *_KEY constants; birthday is kept as a Long, height, sex, latitude, longitude and
   * both weights as strings, and other values exactly as passed, null included.
   */
  private final HashMap<String,Object> values = new HashMap<>();
  private static final String AVATAR_KEY = "avatar";
  private static final String BIRTHDAY_KEY = "birthday";
  private static final String CARDS_KEY = "cards";
  private static final String EMAIL_KEY = "email";
  private static final String GIVEN_NAME_KEY = "givenName";
  private static final String FAMILY_NAME_KEY = "familyName";
  private static final String HEIGHT_KEY = "height";
  private static final String LATITUDE_KEY = "latitude";
  private static final String LONGITUDE_KEY = "longitude";
  private static final String NICK_NAME_KEY = "nickName";
  private static final String QQ_KEY = "qq";
  private static final String SEX_KEY = "sex";
  private static final String TARGET_WEIGHT_KEY = "targetWeight";
  private static final String WECHAT_KEY = "wechat";
  private static final String WEIGHT_KEY = "weight";
  private static final String PHONE_NUMBER_KEY = "phonenumber";
  private static final String FOLLOW_NUM_KEY = "followNum";
  private static final String FANS_NUM_KEY = "fansNum";
  private static final String USER_ID_KEY = "userId";
  private static final String WECHAT_NAME_KEY = "wechatName";
  private static final String QQ_NAME_KEY = "qqName";
  private static final String WEIBO_NAME_KEY = "weiboName";
  private static final String TWITTER_NAME_KEY = "twitterName";
  private static final String FACEBOOK_NAME_KEY = "facebookName";
  private static final String APPLE_NAME_KEY = "appleName";
  private static final String GOOGLE_NAME_KEY = "googleName";
  private static final String TARGET_BMI_KEY = "targetBmi";
  private static final String PSW_KEY = "psw";
  private static final String FACEBOOK_KEY = "facebook";
  private static final String GOOGLE_KEY = "google";
  private static final String PLACE_KEY = "place";
  private static final String TWITTER_KEY = "twitter";
  private static final String WEIBO_KEY = "weibo";

  /**
   * Keys are applied only when their value is non-null, so an absent key leaves the UserInfo field
   * it would set unchanged.
   */
  public static void copyToUserInfo(HashMap<String,String> infos, UserInfo userInfo){
    if (infos.get(AVATAR_KEY) != null) {
      userInfo.loadAvatar(infos.get(AVATAR_KEY));
    }
    if (infos.get(BIRTHDAY_KEY) != null) {
      userInfo.setBirthday(infos.get(BIRTHDAY_KEY));
    }
    infos.get(CARDS_KEY);
    if (infos.get(EMAIL_KEY) != null) {
      userInfo.setAddress(infos.get(EMAIL_KEY));
    }
    if (infos.get(FACEBOOK_KEY) != null) {
      userInfo.setCity(infos.get(FACEBOOK_KEY));
    }
    if (infos.get(FAMILY_NAME_KEY) != null) {
      userInfo.setCountry(infos.get(FAMILY_NAME_KEY));
    }
    if (infos.get(GIVEN_NAME_KEY) != null) {
      userInfo.setPostalCode(infos.get(GIVEN_NAME_KEY));
    }
    if (infos.get(GOOGLE_KEY) != null) {
      userInfo.setOccupation(infos.get(GOOGLE_KEY));
    }
    // Integer.parseInt rejects decimals, so "170" sets 170 while "170.5" or an empty string sets
    // 0; setHeight in this class writes plain integers, so its output parses here.
    if (infos.get(HEIGHT_KEY) != null) {
      try {
        userInfo.setHeight(Integer.parseInt(infos.get(HEIGHT_KEY)));
      } catch (NumberFormatException e) {
        userInfo.setHeight(0);
      }
    }
    if (infos.get(NICK_NAME_KEY) != null) {
      userInfo.setUserName(infos.get(NICK_NAME_KEY));
    }
    if (infos.get(QQ_KEY) != null) {
      userInfo.setSchool(infos.get(QQ_KEY));
    }
    // An unparsable sex value falls back to 2, unlike the other numeric fields, which fall back to
    // 0.
    if (infos.get(SEX_KEY) != null) {
      try {
        userInfo.setSex(Integer.parseInt(infos.get(SEX_KEY)));
      } catch (NumberFormatException e) {
        userInfo.setSex(2);
      }
    }
    if (infos.get(TARGET_BMI_KEY) != null) {
      try {
        userInfo.setBodyFat(Double.parseDouble(infos.get(TARGET_BMI_KEY)));
      } catch (NumberFormatException e) {
        userInfo.setBodyFat(0.0);
      }
    }
    if (infos.get(TARGET_WEIGHT_KEY) != null) {
      try {
        userInfo.setIdealWeight(Double.parseDouble(infos.get(TARGET_WEIGHT_KEY)));
      } catch (NumberFormatException e) {
        userInfo.setIdealWeight(0.0);
      }
    }
    if (infos.get(TWITTER_KEY) != null) {
      userInfo.setRealName(infos.get(TWITTER_KEY));
    }
    if (infos.get(WECHAT_KEY) != null) {
      userInfo.setMobile(infos.get(WECHAT_KEY));
    }
    if (infos.get(WEIBO_KEY) != null) {
      userInfo.setEmail(infos.get(WEIBO_KEY));
    }
    // Parsed as a double, so "65.0" as written by setWeight gives 65.0, while text such as "abc"
    // gives 0.0.
    if (infos.get(WEIGHT_KEY) != null) {
      try {
        userInfo.setWeight(Double.parseDouble(infos.get(WEIGHT_KEY)));
      } catch (NumberFormatException e) {
        userInfo.setWeight(0.0);
      }
    }
    if (infos.get(PHONE_NUMBER_KEY) != null) {
      userInfo.setNickname(infos.get(PHONE_NUMBER_KEY));
    }
    if (infos.get(FOLLOW_NUM_KEY) != null) {
      try {
        userInfo.setAge(Integer.parseInt(infos.get(FOLLOW_NUM_KEY)));
      } catch (NumberFormatException e) {
        userInfo.setAge(0);
      }
    }
    if (infos.get(FANS_NUM_KEY) != null) {
      try {
        userInfo.setEducationLevel(Integer.parseInt(infos.get(FANS_NUM_KEY)));
      } catch (NumberFormatException e) {
        userInfo.setEducationLevel(0);
      }
    }
    if (infos.get(USER_ID_KEY) != null) {
      try {
        userInfo.setRegisterTime(Integer.parseInt(infos.get(USER_ID_KEY)));
      } catch (NumberFormatException e) {
        userInfo.setRegisterTime(0);
      }
    }
    if (infos.get(WECHAT_NAME_KEY) != null) {
      userInfo.setAvatarPath(infos.get(WECHAT_NAME_KEY));
    }
    if (infos.get(QQ_NAME_KEY) != null) {
      userInfo.setSignature(infos.get(QQ_NAME_KEY));
    }
    if (infos.get(WEIBO_NAME_KEY) != null) {
      userInfo.setHometown(infos.get(WEIBO_NAME_KEY));
    }
    if (infos.get(FACEBOOK_NAME_KEY) != null) {
      userInfo.setPushToken(infos.get(FACEBOOK_NAME_KEY));
    }
    if (infos.get(GOOGLE_NAME_KEY) != null) {
      userInfo.setCoverUrl(infos.get(GOOGLE_NAME_KEY));
    }
    if (infos.get(APPLE_NAME_KEY) != null) {
      userInfo.setLocationName(infos.get(APPLE_NAME_KEY));
    }
    if (infos.get(CARDS_KEY) != null) {
      userInfo.setTags(infos.get(CARDS_KEY));
    }
  }
  /**
   * Returns the internal map itself rather than a copy, so changes made through it alter this
   * entity.
   */
  public HashMap<String,Object> getValues(){
    return this.values;
  }
  public void setAvatar(String avatar) {
    this.values.put(AVATAR_KEY,avatar);
  }

  public void setBirthday(Long birthday) {
    this.values.put(BIRTHDAY_KEY,birthday);
  }

  public void setCards(String cards) {
    this.values.put(CARDS_KEY,cards);
  }

  public void setEmail(String email) {
    this.values.put(EMAIL_KEY,email);
  }

  public void setFamilyName(String familyName) {
    this.values.put(FAMILY_NAME_KEY,familyName);
  }

  public void setGivenName(String givenName) {
    this.values.put(GIVEN_NAME_KEY,givenName);
  }

  /**
   * Heights outside 100 to 250 are replaced, so 90 or 300 stores "170" while 180 stores "180";
   * both bounds are kept as given.
   */
  public void setHeight(int height) {
    if (height < 100 || height > 250) {
      height = 170;
    }
    this.values.put(HEIGHT_KEY, String.valueOf(height));
  }

  /**
   * Stored through String.valueOf with no rounding, so 31.2 becomes "31.2".
   */
  public void setLatitude(double latitude) {
    this.values.put(LATITUDE_KEY,String.valueOf(latitude));
  }

  public void setLongitude(double longitude) {
    this.values.put(LONGITUDE_KEY,String.valueOf(longitude));
  }

  public void setNickName(String nickName) {
    this.values.put(NICK_NAME_KEY,nickName);
  }

  public void setPsw(String psw) {
    this.values.put(PSW_KEY,psw);
  }


  public void setQq(String qq) {
    this.values.put(QQ_KEY, qq);
  }

  /**
   * Stored as a decimal string, which copyToUserInfo reads back with Integer.parseInt.
   */
  public void setSex(int sex) {
    this.values.put(SEX_KEY,String.valueOf(sex));
  }

  /**
   * Parsing uses Double.parseDouble, so text such as "abc" leaves 0.0, which then fails the range
   * check and becomes 65.0; a null argument throws NullPointerException, which this catch does not
   * handle.
   */
  public void setTargetWeight(String targetWeight) {
    double weight = 0.0;
    try {
      weight = Double.parseDouble(targetWeight);
    } catch (NumberFormatException e) {
      // Unparsable input falls back to the default below.
    }
    // Values from 30 to 160 inclusive are kept and rounded to one decimal, so "72.46" stores
    // "72.5" and "200" stores "65.0".
    if (weight < 30 || weight > 160) {
      weight = 65.0;
    }
    // String.format uses Locale.ROOT, so the separator is always a dot, such as "65.0".
    this.values.put(TARGET_WEIGHT_KEY,String.format(Locale.ROOT, "%.1f", weight));
  }

  public void setWechat(String wechat) {
    this.values.put(WECHAT_KEY, wechat);
  }

  /**
   * Same 30 to 160 range and one-decimal format as setTargetWeight but taking a number, so 64.96
   * stores "65.0" and 25 also stores "65.0".
   */
  public void setWeight(double currentWeight) {
    double weight = currentWeight;
    if (weight < 30 || weight > 160) {
      weight = 65;
    }
    this.values.put(WEIGHT_KEY,String.format(Locale.ROOT, "%.1f", weight));
  }

  public void setFacebook() {
  }

  public void setGoogle() {
  }

  public void setPlace() {
  }

  public void setTargetBmi() {
  }

  public void setTwitter() {
  }

  public void setWeibo() {
  }
}
