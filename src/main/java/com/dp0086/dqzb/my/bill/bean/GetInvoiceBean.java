/*
 * Holds an invoice response as plain Serializable objects: a status string, a message string and a
 * content block. The content block groups a personal invoice entry, a company invoice entry and
 * the receiving details, each reached through its own getter. Every accessor reads or writes one
 * field without checks, so any of these values can be null while unset.
 */
package com.dp0086.dqzb.my.bill.bean;

import java.io.Serializable;

/**
 * Every field type in this tree is a String or another Serializable nested class, so Java
 * serialization can write the whole object in one pass.
 */
public class GetInvoiceBean implements Serializable {

    /**
     * The status is kept as text, so checking it means comparing strings, not numbers.
     */
    private String status;
    private String msg;
    private ContentBean content;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Static nested classes hold no reference to an outer instance, so each one can be created and
     * serialized on its own.
     */
    public static class ContentBean implements Serializable{

        private PersonBean person;
        private CompanyBean company;
        private ReceivingBean receiving;

        public PersonBean getPerson() {
            return person;
        }

        public void setPerson(PersonBean person) {
            this.person = person;
        }

        public CompanyBean getCompany() {
            return company;
        }

        public void setCompany(CompanyBean company) {
            this.company = company;
        }

        public ReceivingBean getReceiving() {
            return receiving;
        }

        public void setReceiving(ReceivingBean receiving) {
            this.receiving = receiving;
        }

        /**
         * Has the same four string fields as CompanyBean, but it is a separate type, so one cannot
         * be assigned where the other is expected.
         */
        public static class PersonBean implements Serializable{

            private String invoice_id;
            private String invoice;

            /**
             * tax_num and type are plain strings, and no format is checked here.
             */
            private String tax_num;
            private String type;

            public String getInvoice_id() {
                return invoice_id;
            }

            public void setInvoice_id(String invoice_id) {
                this.invoice_id = invoice_id;
            }

            public String getInvoice() {
                return invoice;
            }

            public void setInvoice(String invoice) {
                this.invoice = invoice;
            }

            public String getTax_num() {
                return tax_num;
            }

            public void setTax_num(String tax_num) {
                this.tax_num = tax_num;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        public static class CompanyBean implements Serializable{

            private String invoice_id;

            private String invoice;
            private String tax_num;
            private String type;

            public String getInvoice_id() {
                return invoice_id;
            }

            public void setInvoice_id(String invoice_id) {
                this.invoice_id = invoice_id;
            }

            public String getInvoice() {
                return invoice;
            }

            public void setInvoice(String invoice) {
                this.invoice = invoice;
            }

            public String getTax_num() {
                return tax_num;
            }

            public void setTax_num(String tax_num) {
                this.tax_num = tax_num;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * Only an email address is kept for the receiving details.
         */
        public static class ReceivingBean implements Serializable {

            private String email;

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }
        }
    }
}
