/*
 * Models a user profile as a tree of mutable beans under the inherited result fields. One
 * UserInfoItemBean holds the profile strings, a single credit bean and a single level bean, plus
 * lists of external-account and medal beans. The nested types are static, so each can be created
 * on its own through its implicit no-argument constructor and then filled by setters. Nothing here
 * parses or checks values: every leaf is a string, and the lists are stored and returned as given.
 */
package com.rich.czlylibary.bean;

import java.util.List;

public class QnxQrCodeUserInfo extends Result{

    /**
     * Null until setUserInfoItem is called; callers must check it before chaining into nested
     * profile getters, or the chain throws NullPointerException.
     */
    private UserInfoItemBean userInfoItem;

    public UserInfoItemBean getUserInfoItem() {
        return userInfoItem;
    }

    public void setUserInfoItem(UserInfoItemBean userInfoItem) {
        this.userInfoItem = userInfoItem;
    }

    /**
     * Static nested, so it needs no enclosing QnxQrCodeUserInfo instance to construct.
     */
    public static class UserInfoItemBean {

        private String bgpic;
        private String bigIcon;
        private String middleIcon;
        /**
         * Kept as a free-form string with no date parsing or format check.
         */
        private String birthday;
        private String address;
        private String signature;
        /**
         * Held as a string like the other numeric-looking fields; any arithmetic on it needs
         * parsing first, and an absent value stays null.
         */
        private String miguPoint;
        private String userType;
        private String userId;
        private String nickName;
        private String smallIcon;
        private String sex;
        private String msisdn;
        /**
         * An opaque string; this class neither parses nor validates its contents.
         */
        private String setting;
        /**
         * Holds one credit record and one level record per user, unlike the external-account and
         * medal data below, which are lists.
         */
        private UserCreditInfoBean userCreditInfo;
        private UserLevelInfoBean userLevelInfo;
        /**
         * Both lists stay null until set; an empty list and a missing one are different states
         * that callers must handle separately.
         */
        private List<ExtAccountBean> extAccountList;
        private List<UserMedalInfoListBean> userMedalInfoList;

        public String getBgpic() {
            return bgpic;
        }

        public void setBgpic(String bgpic) {
            this.bgpic = bgpic;
        }

        public String getBigIcon() {
            return bigIcon;
        }

        public void setBigIcon(String bigIcon) {
            this.bigIcon = bigIcon;
        }

        public String getMiddleIcon() {
            return middleIcon;
        }

        public void setMiddleIcon(String middleIcon) {
            this.middleIcon = middleIcon;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getMiguPoint() {
            return miguPoint;
        }

        public void setMiguPoint(String miguPoint) {
            this.miguPoint = miguPoint;
        }

        /**
         * Returns the stored list object, not a copy, so adding to it changes this bean's data.
         */
        public List<ExtAccountBean> getExtAccountList() {
            return extAccountList;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list show
         * up here.
         */
        public void setExtAccountList(List<ExtAccountBean> extAccountList) {
            this.extAccountList = extAccountList;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getSmallIcon() {
            return smallIcon;
        }

        public void setSmallIcon(String smallIcon) {
            this.smallIcon = smallIcon;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getMsisdn() {
            return msisdn;
        }

        public void setMsisdn(String msisdn) {
            this.msisdn = msisdn;
        }

        public String getSetting() {
            return setting;
        }

        public void setSetting(String setting) {
            this.setting = setting;
        }

        public UserCreditInfoBean getUserCreditInfo() {
            return userCreditInfo;
        }

        public void setUserCreditInfo(UserCreditInfoBean userCreditInfo) {
            this.userCreditInfo = userCreditInfo;
        }

        /**
         * May be null even when the outer item exists, since the level bean has its own setter.
         */
        public UserLevelInfoBean getUserLevelInfo() {
            return userLevelInfo;
        }

        public void setUserLevelInfo(UserLevelInfoBean userLevelInfo) {
            this.userLevelInfo = userLevelInfo;
        }

        /**
         * Returns null rather than an empty list when nothing was set.
         */
        public List<UserMedalInfoListBean> getUserMedalInfoList() {
            return userMedalInfoList;
        }

        /**
         * Stores the given list reference directly, so the caller and this bean share one list.
         */
        public void setUserMedalInfoList(List<UserMedalInfoListBean> userMedalInfoList) {
            this.userMedalInfoList = userMedalInfoList;
        }

        /**
         * Static nested like its parent, so it can be built alone; it holds a single credit record
         * whose values are all strings.
         */
        public static class UserCreditInfoBean {

            private String creditSysID;
            private String creditSysName;
            private String creditSysDesc;
            /**
             * Text, not a number; compared as strings, 9 sorts after 10, so parse before ranking
             * credits.
             */
            private String credit;
            /**
             * Each nested bean carries its own timestamp string; they are independent, and nothing
             * keeps them in step.
             */
            private String timestamp;

            public String getCreditSysID() {
                return creditSysID;
            }

            public void setCreditSysID(String creditSysID) {
                this.creditSysID = creditSysID;
            }

            public String getCreditSysName() {
                return creditSysName;
            }

            public void setCreditSysName(String creditSysName) {
                this.creditSysName = creditSysName;
            }

            public String getCreditSysDesc() {
                return creditSysDesc;
            }

            public void setCreditSysDesc(String creditSysDesc) {
                this.creditSysDesc = creditSysDesc;
            }

            public String getCredit() {
                return credit;
            }

            public void setCredit(String credit) {
                this.credit = credit;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }
        }

        /**
         * Has the same eight-field shape as UserMedalInfoListBean, with level in place of medal in
         * each name, yet the two share no supertype, so common handling must be written for each.
         */
        public static class UserLevelInfoBean {

            private String levelSysID;
            private String levelSysName;
            private String levelSysDesc;
            /**
             * Stored as text; compared as strings, 10 sorts before 2.
             */
            private String level;
            private String levelName;
            private String levelDesc;
            private String levelPicUrl;
            private String timestamp;

            public String getLevelSysID() {
                return levelSysID;
            }

            public void setLevelSysID(String levelSysID) {
                this.levelSysID = levelSysID;
            }

            public String getLevelSysName() {
                return levelSysName;
            }

            public void setLevelSysName(String levelSysName) {
                this.levelSysName = levelSysName;
            }

            public String getLevelSysDesc() {
                return levelSysDesc;
            }

            public void setLevelSysDesc(String levelSysDesc) {
                this.levelSysDesc = levelSysDesc;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getLevelName() {
                return levelName;
            }

            public void setLevelName(String levelName) {
                this.levelName = levelName;
            }

            public String getLevelDesc() {
                return levelDesc;
            }

            public void setLevelDesc(String levelDesc) {
                this.levelDesc = levelDesc;
            }

            public String getLevelPicUrl() {
                return levelPicUrl;
            }

            public void setLevelPicUrl(String levelPicUrl) {
                this.levelPicUrl = levelPicUrl;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }
        }

        /**
         * Pairs an id with a type, both strings; the type is not limited to any fixed set here.
         */
        public static class ExtAccountBean {

            private String extAccountId;
            private String extAccountType;

            public String getExtAccountId() {
                return extAccountId;
            }

            public void setExtAccountId(String extAccountId) {
                this.extAccountId = extAccountId;
            }

            public String getExtAccountType() {
                return extAccountType;
            }

            public void setExtAccountType(String extAccountType) {
                this.extAccountType = extAccountType;
            }
        }

        /**
         * Used only as a list element; it defines no equals or hashCode, so two entries with
         * identical values are kept as separate elements and duplicates are not detected.
         */
        public static class UserMedalInfoListBean {

            private String medalSysID;
            private String medalSysName;
            private String medalSysDesc;
            private String medal;
            private String medalName;
            private String medalDesc;
            private String medalPicUrl;
            private String timestamp;

            public String getMedalSysID() {
                return medalSysID;
            }

            public void setMedalSysID(String medalSysID) {
                this.medalSysID = medalSysID;
            }

            public String getMedalSysName() {
                return medalSysName;
            }

            public void setMedalSysName(String medalSysName) {
                this.medalSysName = medalSysName;
            }

            public String getMedalSysDesc() {
                return medalSysDesc;
            }

            public void setMedalSysDesc(String medalSysDesc) {
                this.medalSysDesc = medalSysDesc;
            }

            public String getMedal() {
                return medal;
            }

            public void setMedal(String medal) {
                this.medal = medal;
            }

            public String getMedalName() {
                return medalName;
            }

            public void setMedalName(String medalName) {
                this.medalName = medalName;
            }

            public String getMedalDesc() {
                return medalDesc;
            }

            public void setMedalDesc(String medalDesc) {
                this.medalDesc = medalDesc;
            }

            public String getMedalPicUrl() {
                return medalPicUrl;
            }

            public void setMedalPicUrl(String medalPicUrl) {
                this.medalPicUrl = medalPicUrl;
            }

            /**
             * Not converted to a date; its format is whatever the string was when it was set.
             */
            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }
        }
    }
}
