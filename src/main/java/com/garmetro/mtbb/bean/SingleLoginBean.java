/*
 * Models a nested object made of a platform string, an Audience with a tag array, a Message with
 * content text, a content type and an Extras pair, and an Options flag. None of the nested types
 * has a no-argument constructor. Each one is therefore built with its values and then passed to
 * the outer setters, and an Extras must exist before the Message that holds it. Every nested class
 * carries @Keep as well, so their field names also survive shrinking.
 */
package com.garmetro.mtbb.bean;

import androidx.annotation.Keep;

@Keep
public class SingleLoginBean {
    private String platform;
    private Audience audience;
    private Message message;
    private Options options;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public Audience getAudience() {
        return audience;
    }

    public void setAudience(Audience audience) {
        this.audience = audience;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public Options getOptions() {
        return options;
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    @Keep
    public static class Options {
        private boolean apns_production;

        /**
         * The flag can only be supplied here or through its setter, because there is no
         * no-argument constructor.
         */
        public Options(boolean apns_production) {
            this.apns_production = apns_production;
        }

        public boolean isApns_production() {
            return apns_production;
        }

        public void setApns_production(boolean apns_production) {
            this.apns_production = apns_production;
        }
    }

    @Keep
    public static class Message {
        /**
         * Message has no getters or setters, so its three values are fixed at construction and
         * outside code can read them only through reflective field access.
         */
        private Extras extras;
        private String msg_content;
        private String content_type;

        public Message(Extras extras, String msg_content, String content_type) {
            this.extras = extras;
            this.msg_content = msg_content;
            this.content_type = content_type;
        }

        @Keep
        public static class Extras {
            private String imei;
            private String sqh;

            public Extras(String imei, String sqh) {
                this.imei = imei;
                this.sqh = sqh;
            }

            public String getImei() {
                return imei;
            }

            public void setImei(String imei) {
                this.imei = imei;
            }

            public String getSqh() {
                return sqh;
            }

            public void setSqh(String sqh) {
                this.sqh = sqh;
            }
        }
    }

    @Keep
    public static class Audience {
        private String[] tag;

        /**
         * Stores the caller's array itself, not a copy, so later changes to that array show up
         * here and through getTag.
         */
        public Audience(String[] tag) {
            this.tag = tag;
        }

        public String[] getTag() {
            return tag;
        }

        public void setTag(String[] tag) {
            this.tag = tag;
        }
    }
}
