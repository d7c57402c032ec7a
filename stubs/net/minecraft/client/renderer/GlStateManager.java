// Stand-in for Minecraft 1.12's net.minecraft.client.renderer.GlStateManager: GL state calls change nothing.
package net.minecraft.client.renderer;

public final class GlStateManager {
	private GlStateManager() {
	}

	public static void func_179094_E() {
	}

	public static void func_179121_F() {
	}

	public static void func_179137_b(double x, double y, double z) {
	}

	public static void func_179090_x() {
	}

	public static void func_179098_w() {
	}

	public static void func_179140_f() {
	}

	public static void func_179145_e() {
	}

	public static void func_179118_c() {
	}

	public static void func_179141_d() {
	}

	public static void func_179147_l() {
	}

	public static void func_179084_k() {
	}

	public static void func_179112_b(int source, int destination) {
	}

	public static void func_179129_p() {
	}

	public static void func_179089_o() {
	}

	public static void func_179132_a(boolean write) {
	}

	public static void func_179131_c(float red, float green, float blue, float alpha) {
	}
}
