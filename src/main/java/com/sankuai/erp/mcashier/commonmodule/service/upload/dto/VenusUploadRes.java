/*
 * Holds an upload success flag and its UploadFileRes payload in public fields.
 */
package com.sankuai.erp.mcashier.commonmodule.service.upload.dto;

public class VenusUploadRes {

    public Boolean success;
    public UploadFileRes data;
}
