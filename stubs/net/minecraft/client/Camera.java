// Stand-in for Minecraft's net.minecraft.client.Camera.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
	private Vec3 position = Vec3.ZERO;
	private final Quaternionf rotation = new Quaternionf();

	/** At the entity's eyes, turned as it looks; a detached camera sits 4 blocks behind. */
	public void setup(Entity entity, boolean detached, float partialTick) {
		rotation.rotationYXZ((float) Math.PI - (float) Math.toRadians(entity.getViewYRot(partialTick)), (float) -Math.toRadians(entity.getViewXRot(partialTick)), 0.0F);
		position = entity.getEyePosition(partialTick);
		if (detached) {
			Vector3f look = getLookVector();
			// Always a full 4 blocks back; Minecraft moves the camera nearer where blocks are in
			// the way.
			position = position.subtract(new Vec3(look.x, look.y, look.z).scale(4.0D));
		}
	}

	public Vec3 getPosition() {
		return position;
	}

	public Quaternionf rotation() {
		return rotation;
	}

	public Vector3f getLookVector() {
		return new Vector3f(0.0F, 0.0F, -1.0F).rotate(rotation);
	}

	public Vector3f getUpVector() {
		return new Vector3f(0.0F, 1.0F, 0.0F).rotate(rotation);
	}

	public Vector3f getLeftVector() {
		return new Vector3f(-1.0F, 0.0F, 0.0F).rotate(rotation);
	}
}
