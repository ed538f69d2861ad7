package com.Utils;

import agc.Agc;

import android.content.Context;
import android.hardware.camera2.CameraManager;

import com.Globals;
import com.lanlaren.Camera;
import com.lanlaren.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The lens table: each camera of the device has a slot (its aux key, the index in the table),
 * whose digits suffix the per-lens preference keys. The current slot is kept in pref_aux_key and
 * the user's choice of cameras in pref_camera_id_list_key.
 */
public class Lens {
    private static List<Camera> cameras;
    private static boolean isFront;

    public Lens() {
        cameras = null;
        isFront = getCurrentCamera() != null && getCurrentCamera().isFront();
    }

    private static synchronized List<Camera> cameras() {
        if (cameras == null) {
            List<Camera> list = new ArrayList<>();
            try {
                CameraManager manager = (CameraManager) Globals.getAppContext().getSystemService(Context.CAMERA_SERVICE);
                for (String id : manager.getCameraIdList()) list.add(new Camera(id, manager.getCameraCharacteristics(id)));
            } catch (Exception e) {
                Log.e("Lens", e.toString());
            }
            // names and zoom follow the main (first) camera of each facing
            Camera[] main = new Camera[2];
            for (Camera c : list) {
                int f = c.isFront() ? 1 : 0;
                if (main[f] == null) main[f] = c;
                float base = main[f].getEquivalentFocalLength();
                // to one decimal, as zoom ratios are shown
                float zoom = base > 0 ? Math.round(c.getEquivalentFocalLength() / base * 10) / 10f : 1f;
                c.setZoomScale(zoom);
                c.setName(c.isFront() ? "Front" : c == main[f] ? "Main" : zoom < 1 ? "Wide" : "Tele");
            }
            cameras = list;
        }
        return cameras;
    }

    public static int getAuxKey() { return Pref.MenuValue("pref_aux_key", 0); }

    public static int getAuxKey(String cameraId) {
        List<Camera> list = cameras();
        for (int i = 0; i < list.size(); i++) if (list.get(i).getId().equals(cameraId)) return i;
        return 0;
    }

    public static void setAuxKey(int auxKey) {
        Pref.setMenuValue("pref_aux_key", auxKey);
        Camera camera = getCamera(auxKey);
        if (camera != null) isFront = camera.isFront();
    }

    public static String getAuxKeyString() { return getAuxKeyString(getAuxKey()); }

    public static String getAuxKeyString(int auxKey) { return String.valueOf(auxKey); }

    public static Camera getCamera(int auxKey) {
        List<Camera> list = cameras();
        return auxKey >= 0 && auxKey < list.size() ? list.get(auxKey) : null;
    }

    /** The camera id of a slot; without such a camera, the back main camera's. */
    public static String getCameraID(int auxKey) {
        Camera camera = getCamera(auxKey);
        return camera != null ? camera.getId() : getBackCameraID();
    }

    public static Camera getCurrentCamera() { return getCamera(getAuxKey()); }

    public static String getCurrentCameraID() { return getCameraID(getAuxKey()); }

    public static String getBackCameraID() { return Agc.getBackMainCameraId(); }

    public static String getFrontCameraID() { return Agc.getFrontMainCameraId(); }

    public static boolean isFront() { return isFront; }

    public static void setIsFront(boolean front) { isFront = front; }

    public static List<Camera> getAvailableLens() { return cameras(); }

    /** The ids the user kept in pref_camera_id_list_key; all of them while nothing is stored. */
    public static List<String> getFilteredCameraIDs() {
        Set<String> kept = Pref.getAppSharedPreferences().getStringSet("pref_camera_id_list_key", null);
        List<String> ids = new ArrayList<>();
        for (Camera c : cameras()) if (kept == null || kept.contains(c.getId())) ids.add(c.getId());
        return ids;
    }

    public static List<Camera> getFilteredCameras() {
        List<String> ids = getFilteredCameraIDs();
        List<Camera> list = new ArrayList<>();
        for (Camera c : cameras()) if (ids.contains(c.getId())) list.add(c);
        return list;
    }

    public static boolean isCurrentCameraSuffix(String key) {
        return key.endsWith("_" + getAuxKeyString());
    }
}
