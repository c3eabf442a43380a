/*
 * Builds a multipart/form-data POST. Each entry in params becomes a text field through
 * String.valueOf. Each file from addFiles becomes a file part under the shared partName, with its
 * own file name and the given media type.
 */
package com.torrono.libnetwork.request;

import java.io.File;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FileUploadRequest<T> extends Request<T, FileUploadRequest> {

    public FileUploadRequest(String url, long tag) {
        super(url, tag);
    }

    @Override
    protected okhttp3.Request generateRequest(okhttp3.Request.Builder builder) {
        // An object set with addObject throws a RuntimeException before anything is built.
        if (objectParam != null) {
            throw new RuntimeException("文件上传不支持实体类参数");
        }
        MultipartBody.Builder multipartBody = new MultipartBody.Builder();
        multipartBody.setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            multipartBody.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // A null or empty file list yields a form with only the text fields; with no params
        // either, MultipartBody.Builder.build throws because a multipart body needs at least one
        // part.
        if (fileList != null && fileList.size() > 0) {
            for (File file : fileList) {
                RequestBody body = RequestBody.create(mediaType, file);
                multipartBody.addFormDataPart(partName, file.getName(), body);
            }
        }
        return builder.url(url).post(multipartBody.build()).build();
    }

}
