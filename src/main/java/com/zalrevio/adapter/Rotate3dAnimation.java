/*
 * Each frame, applyTransformation works out the angle and depth in a Camera, copies them into the
 * frame's matrix and recentres that matrix; the view passed in gives the size used for the centre.
 */
package com.zalrevio.adapter;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

// Turns the view about its vertical centre line, pushed back by depthZ at the start (at the end when reverse)
public class Rotate3dAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float depthZ;
    private final boolean reverse;
    private final View view;
    private final Camera camera = new Camera();

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float depthZ,
                             boolean reverse, View view) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.depthZ = depthZ;
        this.reverse = reverse;
        this.view = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The angle moves linearly with interpolatedTime; from 0 to 90 degrees, time 0.5 gives 45.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        float centerX = view.getWidth() / 2f;
        float centerY = view.getHeight() / 2f;
        Matrix matrix = t.getMatrix();
        camera.save();
        // With depthZ 300, time 0.25 gives a depth of 225, or 75 when reverse.
        camera.translate(0.0f, 0.0f, depthZ * (reverse ? interpolatedTime : 1.0f - interpolatedTime));
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        // restore undoes save, so the next frame starts from an untouched camera.
        camera.restore();
        // preTranslate moves the centre to the origin before the rotation and postTranslate moves
        // it back afterwards, so the turn is about (width/2, height/2) and not the top-left
        // corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
