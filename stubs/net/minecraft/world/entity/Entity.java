// Stand-in for Minecraft's net.minecraft.world.entity.Entity.
package net.minecraft.world.entity;

import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
	private final EntityType<?> type;
	protected final Level level;
	public double xOld;
	public double yOld;
	public double zOld;
	public float walkDist;
	public float walkDistO;
	private double x;
	private double y;
	private double z;
	private float yRot;
	private float xRot;
	private boolean invisible;
	private boolean removed;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
	}

	public EntityType<?> getType() {
		return type;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	/** Places the entity, its last position too. */
	public void moveTo(double x, double y, double z) {
		this.xOld = x;
		this.yOld = y;
		this.zOld = z;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void setYRot(float yRot) {
		this.yRot = yRot;
	}

	public void setXRot(float xRot) {
		this.xRot = xRot;
	}

	/**
	 * Ignores partialTick here; Minecraft interpolates from the previous rotation.
	 */
	public float getViewYRot(float partialTick) {
		return yRot;
	}

	public float getViewXRot(float partialTick) {
		return xRot;
	}

	/**
	 * Uses the current angles whatever partialTick is; Minecraft interpolates them.
	 */
	public Vec3 getViewVector(float partialTick) {
		float pitch = (float) Math.toRadians(xRot);
		float yaw = (float) Math.toRadians(-yRot);
		return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
	}

	public float getEyeHeight() {
		return type.eyeHeight;
	}

	public Vec3 getEyePosition(float partialTick) {
		return new Vec3(Mth.lerp(partialTick, xOld, x), Mth.lerp(partialTick, yOld, y) + getEyeHeight(), Mth.lerp(partialTick, zOld, z));
	}

	public float getBbWidth() {
		return type.width;
	}

	public float getBbHeight() {
		return type.height;
	}

	public AABB getBoundingBox() {
		double half = type.width / 2.0D;
		return new AABB(x - half, y, z - half, x + half, y + type.height, z + half);
	}

	public double distanceToSqr(Vec3 point) {
		return new Vec3(x, y, z).distanceToSqr(point);
	}

	public boolean isInvisible() {
		return invisible;
	}

	public void setInvisible(boolean invisible) {
		this.invisible = invisible;
	}

	public boolean isRemoved() {
		return removed;
	}

	public boolean isSpectator() {
		return false;
	}
}
