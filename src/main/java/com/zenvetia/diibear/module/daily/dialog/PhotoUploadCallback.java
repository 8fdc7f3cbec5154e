/*
 * Handles the server's reply to postPhotoInfo: the reply names a storage type and carries upload
 * data, and the file is then sent by form POST for type "aws3" or to Qiniu otherwise. Images
 * larger than 838860.8 bytes (0.8 × 1024 × 1024) are first compressed on a ThreadUtils worker:
 * through Luban in CompressTask for the form path, and through NativeUtil in NativeCompressTask
 * for Qiniu. Both tasks update the photo URI before uploading.
 */
package com.zenvetia.diibear.module.daily.dialog;

import android.text.TextUtils;

import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.UploadPhotoRsp;
import com.zenvetia.diibear.model.daily.UploadPhoto;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.ThreadUtils;

import java.io.File;

// 构造上传用的信息
class PhotoUploadCallback extends HttpClient.ResponseCallback<UploadPhotoRsp> {
    /**
     * The service whose upload and finishUpload methods carry the photo on from here.
     */
    final MomentUploadService service;
    final UploadPhoto photo;

    PhotoUploadCallback(MomentUploadService service, UploadPhoto photo) {
        this.service = service;
        this.photo = photo;
    }

    @Override
    public void onFailed(int statusCode, String reasonPhrase, String errorMsg) {
        // The photo is given up as failed, so it does not stay in flight and the service can stop.
        service.finishUpload(photo.getUuid(), false);
    }

    @Override
    public UploadPhotoRsp parse(String s) {
        return JsonUtils.fromJson(s, UploadPhotoRsp.class);
    }

    @Override
    public void onSuccess(final UploadPhotoRsp result) {
        final String photoUri = photo.getPhotoUri();
        File file = new File(photoUri);
        //这里分运营商做处理
        if (!TextUtils.isEmpty(result.getType()) && result.getType().equals("aws3")) {
            //文件大于0.8M,android客户端上传图片要压缩之后再上传
            if (service.isImageFile(photoUri) && file.length() > 838860.8F) {
                LogUtil.info("需要压缩,文件大小:" + file.length());
                ThreadUtils.execute(new CompressTask(this, file, result));
            } else {
                service.uploadToServer(photo, result);
            }
        } else {
            //文件大于0.8M
            if (service.isImageFile(photoUri) && file.length() > 838860.8F) {
                LogUtil.info("需要压缩,文件大小:" + file.length());
                // The Qiniu path uses the native compressor, which falls back to the original file
                // when it writes no output.
                ThreadUtils.execute(new NativeCompressTask(this, file, result));
            } else {
                service.uploadToQiniu(photo, result);
            }
        }
    }
}
