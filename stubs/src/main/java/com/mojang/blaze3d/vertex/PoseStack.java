// Stand-in for Mojang's PoseStack: a stack of 2D translations and scales, enough to place the
// recorded text where it is drawn. Rotations are not tracked.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<double[]> pilha = new ArrayDeque<>();
    private double[] atual = {0, 0, 1, 1};

    public void pushPose() { pilha.push(atual.clone()); }
    public void popPose() { atual = pilha.pop(); }

    public void translate(double x, double y, double z) {
        atual[0] += x * atual[2];
        atual[1] += y * atual[3];
    }

    public void translate(float x, float y, float z) { translate((double) x, (double) y, (double) z); }

    public void scale(float x, float y, float z) {
        atual[2] *= x;
        atual[3] *= y;
    }

    public void mulPose(Quaternionf rotacao) {
    }

    public int x(double x) { return (int) Math.round(atual[0] + x * atual[2]); }
    public int y(double y) { return (int) Math.round(atual[1] + y * atual[3]); }
}
