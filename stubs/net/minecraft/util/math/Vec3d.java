// Stand-in for Minecraft 1.12's net.minecraft.util.math.Vec3d.
package net.minecraft.util.math;

public class Vec3d {
	public final double field_72450_a;
	public final double field_72448_b;
	public final double field_72449_c;

	public Vec3d(double x, double y, double z) {
		this.field_72450_a = x;
		this.field_72448_b = y;
		this.field_72449_c = z;
	}

	public Vec3d func_178787_e(Vec3d other) {
		return new Vec3d(field_72450_a + other.field_72450_a, field_72448_b + other.field_72448_b, field_72449_c + other.field_72449_c);
	}

	public Vec3d func_178788_d(Vec3d other) {
		return func_178787_e(other.func_186678_a(-1.0D));
	}

	public Vec3d func_186678_a(double factor) {
		return new Vec3d(field_72450_a * factor, field_72448_b * factor, field_72449_c * factor);
	}

	public double func_72430_b(Vec3d other) {
		return field_72450_a * other.field_72450_a + field_72448_b * other.field_72448_b + field_72449_c * other.field_72449_c;
	}

	public Vec3d func_72431_c(Vec3d other) {
		return new Vec3d(field_72448_b * other.field_72449_c - field_72449_c * other.field_72448_b,
			field_72449_c * other.field_72450_a - field_72450_a * other.field_72449_c,
			field_72450_a * other.field_72448_b - field_72448_b * other.field_72450_a);
	}

	public double func_189985_c() {
		return func_72430_b(this);
	}

	public double func_72433_c() {
		return Math.sqrt(func_189985_c());
	}

	public Vec3d func_72432_b() {
		double length = func_72433_c();
		return length < 1.0E-4D ? new Vec3d(0.0D, 0.0D, 0.0D) : func_186678_a(1.0D / length);
	}

	public double func_72438_d(Vec3d other) {
		return func_178788_d(other).func_72433_c();
	}
}
