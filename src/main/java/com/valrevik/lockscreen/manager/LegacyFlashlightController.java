/*
 * Turns the torch on and off with the older android.hardware.Camera API. turnOnFlash opens the
 * default camera once and keeps it in a field, starts preview and switches the flash to torch
 * mode. turnOffFlash stops preview, switches the flash off, releases the camera and clears the
 * field. The camera stays held between the two calls, so turnOffFlash must follow before other
 * apps can open it.
 */
package com.valrevik.lockscreen.manager;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;

import com.valrevik.lockscreen.util.AppContext;
import com.valrevik.lockscreen.util.LogUtils;

import java.util.List;

public class LegacyFlashlightController implements CameraController {
    /**
     * Non-null exactly while this controller holds the camera open.
     */
    private Camera camera;

    @Override
    public void turnOnFlash() {
        int permissionCheck = ContextCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.CAMERA);
        if (permissionCheck!= PackageManager.PERMISSION_GRANTED){
            LogUtils.log("需要相机权限");
        }else {
            if (camera==null){
                try {
                    camera = Camera.open();
                } catch (RuntimeException e) {
                    LogUtils.logError(e);
                }
                // No back camera, or another app holds it: the torch stays off.
                if (camera==null) return;
            }
            // Preview is started on every call, including when the camera was already open.
            camera.startPreview();
            Camera.Parameters parameters=camera.getParameters();
            List<String> supportedFlashModes = parameters.getSupportedFlashModes();
            // Parameters are written only when torch is supported and not already set. Without a
            // flash, getSupportedFlashModes returns null, so the camera stays open with preview
            // running but gives no light.
            if (!Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode()) && supportedFlashModes != null && supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)){
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
            }
        }
    }

    @Override
    public void turnOffFlash() {
        if (camera!=null){
            camera.stopPreview();
            Camera.Parameters parameters = camera.getParameters();
            List<String> supportedFlashModes = parameters.getSupportedFlashModes();
            if (!Camera.Parameters.FLASH_MODE_OFF.equals(parameters.getFlashMode()) && supportedFlashModes != null && supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)){
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
            // Release happens even when the flash mode could not be set off, and nulling the field
            // lets the next turnOnFlash reopen the camera.
            camera.release();
            camera=null;
        }
    }
}
