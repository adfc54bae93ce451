/*
 * Holds ten strings returned for a video upload as mutable fields, each behind a getter and setter
 * that store and return the value unchanged with no checks, so null or empty values pass through;
 * being Serializable, instances can be written with Java serialization.
 */
package com.rallevel.yzg.bean.meidiaplayer;

import java.io.Serializable;

/**
 * 视频上传凭证
 */
public class VedioUploadakBean implements Serializable {

    private String vedioId;
    private String uploadAuth;
    private String uploadAddress;
    /**
     * This key id, the secret and the token below are plain, non-transient fields, so they are
     * part of any serialized copy of the object.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * Kept as text; nothing here parses it or compares it to the clock, so an expired set of
     * values is returned like a valid one.
     */
    private String expiration;
    private String endpoint;
    private String bucket;
    private String fileName;

    public String getVedioId() {
        return vedioId;
    }

    public void setVedioId(String vedioId) {
        this.vedioId = vedioId;
    }

    public String getUploadAuth() {
        return uploadAuth;
    }

    public void setUploadAuth(String uploadAuth) {
        this.uploadAuth = uploadAuth;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public void setUploadAddress(String uploadAddress) {
        this.uploadAddress = uploadAddress;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
