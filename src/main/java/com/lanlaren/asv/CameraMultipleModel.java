/*
 * Holds one cell of the camera grid: its view type for CameraMultipleAdapter, the index it is
 * selected by, and its label, image and Camera.
 */
package com.lanlaren.asv;

import com.lanlaren.Camera;

class CameraMultipleModel {
    public int type;
    public int index;
    public String id;
    public String text;
    public int drawableRes;
    public Camera camera;

    public CameraMultipleModel(Camera camera, int type, String id, String text, int drawableRes, int index) {
        this.camera = camera;
        this.type = type;
        this.id = id;
        this.text = text;
        this.drawableRes = drawableRes;
        this.index = index;
    }
}
