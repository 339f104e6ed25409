// Stand-in for Minecraft 1.21.1's CameraType (host API, not the real game).
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON,
    THIRD_PERSON_BACK,
    THIRD_PERSON_FRONT
}
