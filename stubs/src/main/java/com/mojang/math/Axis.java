// Stand-in for Mojang's Axis: rotations about the world axes, built with JOML.
package com.mojang.math;

import org.joml.Quaternionf;

public interface Axis {
    Axis XP = graus -> new Quaternionf().rotateX((float) Math.toRadians(graus));
    Axis YP = graus -> new Quaternionf().rotateY((float) Math.toRadians(graus));
    Axis ZP = graus -> new Quaternionf().rotateZ((float) Math.toRadians(graus));

    Quaternionf rotationDegrees(float graus);
}
