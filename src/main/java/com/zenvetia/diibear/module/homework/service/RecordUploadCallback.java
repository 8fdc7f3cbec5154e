/*
 * Handles the server's reply to one photo's upload-credentials request: on failure the uuid leaves
 * the service's tracking lists, and on success the file goes to compression or straight to Aws3 or
 * Qiniu according to the reply's type.
 */
package com.zenvetia.diibear.module.homework.service;

import android.text.TextUtils;

import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.UploadPhotoRsp;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.ThreadUtils;

import java.io.File;

class RecordUploadCallback extends HttpClient.ResponseCallback<UploadPhotoRsp> {
    final RecordUploadService service;
    final RecordUploadPhoto photo;
    final String photoUri;
    final File file;

    RecordUploadCallback(RecordUploadService service, RecordUploadPhoto photo, String photoUri, File file) {
        this.service = service;
        this.photo = photo;
        this.photoUri = photoUri;
        this.file = file;
    }

    @Override
    public void onFailure(int statusCode, String response, String errorResponse) {
        // Clearing both lists lets the same uuid be submitted and started again; the photo itself
        // stays in the service queue.
        service.submittedUuids.remove(photo.getUuid());
        service.uploadingUuids.remove(photo.getUuid());
    }

    @Override
    public UploadPhotoRsp parseResponse(String response) {
        return JsonUtils.fromJson(response, UploadPhotoRsp.class);
    }

    @Override
    public void onSuccess(UploadPhotoRsp r) {
        final long size = file.length();
        // The threshold is 0.8 MiB, 838860.8 bytes: a 900,000-byte .jpg is compressed first, while
        // a .pdf of any size or a 500,000-byte .png is sent as is.
        if (service.isImageFile(photoUri) && size > 1024 * 1024 * 0.8f) {
            ThreadUtils.execute(new CompressTask(this, r));
        } else if (!TextUtils.isEmpty(r.getType()) && r.getType().equals("aws3")) {
            service.uploadToAws3(photo, r);
        } else {
            LogUtil.debug("dev qiniu");
            service.uploadToQiniu(photo, r);
        }
    }
}
