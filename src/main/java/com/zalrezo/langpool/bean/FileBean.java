/*
 * Holds the metadata strings of one file: ids, name, size, status, two issue times, and a second
 * group with type, item and sequence fields. Only the first group has accessors; the rest are read
 * and written directly as public fields.
 */
package com.zalrezo.langpool.bean;

public class FileBean{
        public String fileid;
        public String filename;
        public String issuetime;
        public String minsize;
        public String stat;
        public String issuetime_online;

        public String fid;
        public String ftype;
        public String itemid;
        public String modType;
        public String seq;


        public String getFileName() {
            return filename;
        }

        /**
         * The parameter is named url, but its value is stored as filename.
         */
        public void setFileName(String url) {
            this.filename = url;
        }

        public String getFileID() {
            return fileid;
        }

        public void setFileID(String fileid) {
            this.fileid = fileid;
        }


        public String getIssuetime() {
            return issuetime;
        }

        public void setIssuetime(String issuetime) {
            this.issuetime = issuetime;
        }

        public String getMinsize() {
            return minsize;
        }

        public void setMinsize(String minsize) {
            this.minsize = minsize;
        }

        /**
         * getIssuetimeOnline pairs with setIssuetimeOnline further down; both work on
         * issuetime_online, which is kept apart from issuetime.
         */
        public String getIssuetimeOnline() {
            return issuetime_online;
        }

        public String getStat() {
            return stat;
        }

        public void setStat(String stat) {
            this.stat = stat;
        }



    public void setIssuetimeOnline(String issuetime_online) {
            this.issuetime_online = issuetime_online;
        }

}
