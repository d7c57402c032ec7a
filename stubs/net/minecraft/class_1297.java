// Stand-in for Minecraft's Entity (intermediary net.minecraft.class_1297).
package net.minecraft;

public class class_1297 {
	protected class_1937 world;
	private double x;
	private double y;
	private double z;
	private float yaw;
	private float pitch;
	private boolean sneaking;

	public class_1297(class_1937 world) {
		this.world = world;
	}

	public class_1937 method_37908() {
		return world;
	}

	public double method_23317() {
		return x;
	}

	public double method_23318() {
		return y;
	}

	public double method_23321() {
		return z;
	}

	public void method_5814(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void method_36456(float yaw) {
		this.yaw = yaw;
	}

	public void method_36457(float pitch) {
		this.pitch = pitch;
	}

	public boolean method_5715() {
		return sneaking;
	}

	public void method_5660(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public float method_5751() {
		// A fixed eye height, whereas Minecraft derives it from the entity's pose dimensions.
		return 0.85F;
	}

	public class_243 method_33571() {
		return new class_243(x, y + method_5751(), z);
	}

	public class_243 method_5720() {
		double f = Math.toRadians(pitch);
		double g = Math.toRadians(-yaw);
		return new class_243(Math.sin(g) * Math.cos(f), -Math.sin(f), Math.cos(g) * Math.cos(f));
	}
}
