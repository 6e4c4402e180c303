package com.dp0086.dqzb.my.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Reply of auth/get_auth_info: the user's certification under content. Asked with uid it gives
 * type and status (and real_name); asked with id and type (as PersonDetailInfo) it also gives the
 * submitted data. Passed in Intents, so it is Serializable.
 */
public class PersonRenZhengInfo implements Serializable {

    private ContentBean content;

    /**
     * getData reads the content field.
     */
    public ContentBean getData() {
        return content;
    }

    /**
     * type is "1" personal, "2" company; status is the review state (11/21 reviewing, 12
     * incomplete, 22 passed, 14/24 failed). work_type holds one {id: name} object per work type.
     */
    public static class ContentBean implements Serializable {

        private String id;
        private String type;
        private String status;
        private String real_name;
        private String identity;
        private String province;
        private String city;
        private String county;
        private List<Map<String, String>> work_type;
        private String p_cert_pic;
        private String enterprise_name;
        private String contacts;
        private String phone;
        private String license_pic;
        private String e_cert_pic;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getIdentity() {
            return identity;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
        }

        public List<Map<String, String>> getWork_type() {
            return work_type;
        }

        public String getP_cert_pic() {
            return p_cert_pic;
        }

        public String getEnterprise_name() {
            return enterprise_name;
        }

        public String getContacts() {
            return contacts;
        }

        public String getPhone() {
            return phone;
        }

        public String getLicense_pic() {
            return license_pic;
        }

        public String getE_cert_pic() {
            return e_cert_pic;
        }
    }
}
