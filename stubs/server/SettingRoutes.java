/*
 * Server stand-in (not the real service): the account-settings endpoints of LocalServer —
 * delete the account, bind and unbind a third-party login, change the bound phone, bind and
 * remove a phone or e-mail. They work on the accounts of Accounts; account fields arrive
 * RSA-encrypted, verify codes are the ones system/verify sent.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SettingRoutes {

    static void register() {
        LocalServer.route("DELETE", "user/deleteUser", c -> {
            Accounts.delete(c.user);
            return null;
        });
        LocalServer.route("PUT", "user/bindThreeUser", c -> {
            String tag = c.str("threeTag");
            String openId = Accounts.decrypt(c.str("openId"));
            if (tag == null || tag.isEmpty() || openId == null || openId.isEmpty())
                throw new LocalServer.Reply(500, "third-party account is empty");
            c.user.thirdParty.put(tag, openId);
            c.user.profile.put(tag, openId);
            c.user.profile.put(tag + "Name", c.str("threeTagName"));
            return null;
        });
        LocalServer.route("DELETE", "user/removeThreeUser", c -> {
            String tag = c.param("threeTag");
            if (tag == null || c.user.thirdParty.remove(tag) == null)
                throw new LocalServer.Reply(500, "third-party account not bound");
            c.user.profile.remove(tag);
            c.user.profile.remove(tag + "Name");
            return null;
        });
        LocalServer.route("PUT", "user/changeBindAccount", c -> {
            String phone = Accounts.decrypt(c.str("num"));
            Accounts.useCode(phone, c.str("code"), 2);
            Accounts.rename(c.user, phone);
            c.user.profile.put("phonenumber", phone);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", Accounts.issueToken(c.user));
            return data;
        });
        LocalServer.route("PUT", "user/bindPhoneOrEmailUser", c -> {
            String name = Accounts.decrypt(c.str("num"));
            Accounts.useCode(name, c.str("code"), 1, 2);
            // The bound name becomes the sign-in name unless the account already signs in by
            // its phone or e-mail.
            if (!c.user.name.equals(c.user.profile.get("phonenumber")) && !c.user.name.equals(c.user.profile.get("email")))
                Accounts.rename(c.user, name);
            c.user.profile.put(name.contains("@") ? "email" : "phonenumber", name);
            String password = Accounts.decrypt(c.str("password"));
            if (password != null && !password.isEmpty()) c.user.password = password;
            return null;
        });
        LocalServer.route("DELETE", "user/removePhoneOrEmailUser", c -> {
            String name = Accounts.decrypt(c.str("num"));
            String key = name != null && name.contains("@") ? "email" : "phonenumber";
            if (name == null || !name.equals(c.user.profile.get(key)))
                throw new LocalServer.Reply(500, "account not bound");
            Accounts.useCode(name, c.str("code"), 1, 2);
            c.user.profile.remove(key);
            if (name.equals(c.user.name)) Accounts.rename(c.user, "user:" + c.user.id);
            return null;
        });
    }
}
