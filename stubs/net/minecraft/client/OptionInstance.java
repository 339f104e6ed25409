// Stand-in for Minecraft 1.21.1's OptionInstance (host API, not the real game).
package net.minecraft.client;

public final class OptionInstance<T> {
    private T value;

    public OptionInstance(T initialValue) {
        this.value = initialValue;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
