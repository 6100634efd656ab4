/*
 * Turns the back camera's torch on and off through the camera2 API, for devices at Lollipop or
 * later. The constructor picks a camera id once. After that, turnOnFlash moves through three
 * stages across calls and callbacks: open the device, create a capture session on an offscreen
 * SurfaceTexture, then send a repeating preview request in torch flash mode. The device, session,
 * surface and texture fields are shared by these asynchronous callbacks and by turnOffFlash, which
 * closes and clears them so the next turnOnFlash starts again from the open stage. Failures at any
 * stage go to the ErrorCallback given to the constructor.
 */
package com.valrevik.lockscreen.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.Surface;

import com.valrevik.lockscreen.util.AppContext;
import com.valrevik.lockscreen.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class Camera2FlashController implements CameraController {

    /**
     * Notified on each failure; only the CameraAccessException path in turnOnFlash checks it for
     * null first.
     */
    private ErrorCallback errorCallback;
    private CameraManager cameraManager;
    /**
     * The camera chosen in the constructor, or null when every camera reports front facing.
     */
    private String cameraId;
    private CameraDevice cameraDevice;
    /**
     * Most recent torch request, rebuilt when a session is configured and on each later
     * turnOnFlash with a live session.
     */
    private CaptureRequest captureRequest;
    private CameraCaptureSession captureSession;
    /**
     * The torch request needs an output target, and this texture's Surface is the session's only
     * output.
     */
    private SurfaceTexture previewTexture;
    private Surface previewSurface;
    /**
     * True from openCamera until the device arrives or the flash is turned off, so a device that
     * opens too late, or a second time, is closed at once.
     */
    private boolean opening;

    public Camera2FlashController(ErrorCallback callback) {
        errorCallback = callback;
        cameraManager = (CameraManager) AppContext.getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] cameraIdList = cameraManager.getCameraIdList();
            // Each id that is not front-facing overwrites cameraId, so the last such id in the
            // list wins, and an id whose LENS_FACING is null is accepted too. Example: ids 0 back,
            // 1 front, 2 external leave cameraId as 2.
            for (String id : cameraIdList) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    continue;
                }
                cameraId = id;
            }
        } catch (CameraAccessException e) {
            LogUtils.logError(e);
            e.printStackTrace();
            // This runs inside the constructor, so the callback fires before the caller has
            // received the controller.
            errorCallback.onCameraError();
        }
    }

    @SuppressLint("MissingPermission")
    private void openCamera() {
        try {
            opening = true;
            // With a null handler the callbacks run on the calling thread's Looper, so openCamera
            // needs a thread with a Looper; without one it throws IllegalArgumentException, which
            // the catch below also handles.
            cameraManager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(@NonNull CameraDevice camera) {
                    if (!opening) {
                        camera.close();
                        return;
                    }
                    opening = false;
                    cameraDevice = camera;
                    // turnOnFlash stops after openCamera, and this callback carries the chain on
                    // to the session stage.
                    if (captureSession == null) {
                        createCaptureSession();
                    }
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice camera) {
                    camera.close();
                    // Clearing all state here lets a later turnOnFlash reopen the camera from
                    // scratch.
                    turnOffFlash();
                    errorCallback.onCameraError();
                }

                @Override
                public void onError(@NonNull CameraDevice camera, int error) {
                    camera.close();
                    turnOffFlash();
                    errorCallback.onCameraError();
                }
            }, null);
        } catch (CameraAccessException | IllegalArgumentException e) {
            // IllegalArgumentException: no camera but front-facing ones, so cameraId is null.
            LogUtils.logError(e);
            e.printStackTrace();
            errorCallback.onCameraError();
        }
    }

    private void createCaptureSession() {
        // A new texture and surface are made for each session with texture name 0, and
        // turnOffFlash releases both.
        previewTexture = new SurfaceTexture(0, false);
        previewSurface = new Surface(previewTexture);

        List<Surface> outputs = new ArrayList<>(1);
        outputs.add(previewSurface);
        try {
            // The handler is null again, so onConfigured runs on the caller's Looper;
            // captureSession stays null until then.
            cameraDevice.createCaptureSession(outputs, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    captureSession = session;
                    try {
                        // Same request shape as the last branch of turnOnFlash: TEMPLATE_PREVIEW,
                        // FLASH_MODE_TORCH, and previewSurface as target because it is the
                        // session's only output.
                        CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                        builder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
                        builder.addTarget(previewSurface);
                        CaptureRequest request = builder.build();
                        captureRequest = request;
                        // A repeating request keeps the torch mode on until the session closes.
                        captureSession.setRepeatingRequest(captureRequest, null, null);
                    } catch (CameraAccessException e) {
                        // This runs inside a callback, so the failure reaches the caller only
                        // through errorCallback.
                        e.printStackTrace();
                        errorCallback.onCameraError();
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {

                }
            }, null);
        } catch (Exception e) {
            // Catches any exception, such as IllegalStateException from a device that has already
            // been closed.
            LogUtils.logError(e);
            e.printStackTrace();
            errorCallback.onCameraError();
        }

    }

    @Override
    public void turnOnFlash() {
        int permissionCheck = ContextCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.CAMERA);
        // Without CAMERA permission the call only logs; no error callback fires and nothing
        // changes.
        if (permissionCheck!= PackageManager.PERMISSION_GRANTED){
            LogUtils.log("需要相机权限");
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Dispatch on how far setup has got. With no device it opens one and callbacks
                    // do the rest. A device without a session gets a session, and with both the
                    // torch request is sent again. Example: after turnOffFlash all fields are
                    // null, so the next call takes the first branch.
                    if (cameraDevice == null) {
                        openCamera();
                    } else if (captureSession == null) {
                        createCaptureSession();
                    } else {
                        CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                        builder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
                        builder.addTarget(previewSurface);
                        CaptureRequest request = builder.build();
                        captureRequest = request;
                        captureSession.setRepeatingRequest(captureRequest, null, null);
                    }
                } catch (CameraAccessException e) {
                    LogUtils.logError(e);
                    e.printStackTrace();
                    if (errorCallback != null) {
                        errorCallback.onCameraError();
                    }
                }
            }
        }
    }

    /**
     * Both fields are nulled so the next turnOnFlash starts again from openCamera. A device still
     * opening is closed when it arrives.
     */
    @Override
    public void turnOffFlash() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            opening = false;
            if (cameraDevice!=null) {
                cameraDevice.close();
                cameraDevice=null;
            }
            if (captureSession!=null) {
                captureSession.close();
                captureSession=null;
            }
            if (previewSurface!=null) {
                previewSurface.release();
                // Surface and texture are created together in createCaptureSession, so a non-null
                // surface means the texture is there to release too.
                previewTexture.release();
                previewSurface=null;
            }
        }
    }

    /**
     * Called when listing, opening or configuring the camera throws, or the camera reports an
     * error or is taken away.
     */
    public interface ErrorCallback {
        void onCameraError();
    }
}
