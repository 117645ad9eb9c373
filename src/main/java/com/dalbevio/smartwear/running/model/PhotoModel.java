/*
 * Holds a list of photo entries. PhotoModel and each PhotoModelDTO expose their fields both as
 * public fields and through getters and setters, so code may read or change a value either way
 * with the same effect. Each entry stores image, thumbnail, publicUrl, code, msg and success, plus
 * a boolean isCheck written through setCheck.
 */
package com.dalbevio.smartwear.running.model;

import com.dalbevio.framework.network.response.BaseApiData;

import java.io.Serializable;
import java.util.List;

public class PhotoModel extends BaseApiData {
    /**
     * Public, so it can be replaced directly without going through setContent.
     */
    public List<PhotoModelDTO> content;

    public List<PhotoModelDTO> getContent() {
        return content;
    }

    public void setContent(List<PhotoModelDTO> content) {
        this.content = content;
    }

    public static class PhotoModelDTO implements Serializable {
        public int code;
        public String image;
        public String msg;
        public String publicUrl;
        public String thumbnail;
        public boolean isCheck;
        public boolean success;

        /**
         * Sets only image, msg, publicUrl and thumbnail; code stays 0, and isCheck and success
         * stay false until set. There is no no-argument constructor.
         */
        public PhotoModelDTO(String image, String msg, String publicUrl, String thumbnail) {
            this.image = image;
            this.msg = msg;
            this.publicUrl = publicUrl;
            this.thumbnail = thumbnail;
        }

        public int getCode() {
            return this.code;
        }

        public String getImage() {
            return this.image;
        }

        public String getMsg() {
            return this.msg;
        }

        public String getPublicUrl() {
            return this.publicUrl;
        }

        public String getThumbnail() {
            return this.thumbnail;
        }

        /**
         * The method and the field share the name isCheck, which Java allows because methods and
         * fields live in separate namespaces; setCheck writes the field.
         */
        public boolean isCheck() {
            return this.isCheck;
        }

        public boolean isSuccess() {
            return this.success;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setPublicUrl(String publicUrl) {
            this.publicUrl = publicUrl;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }
    }
}
