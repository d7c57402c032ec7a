// Stand-in for Forge 1.12's net.minecraftforge.client.event.RenderWorldLastEvent.
package net.minecraftforge.client.event;

/**
 * Extends no Event, unlike Forge's.
 */
public class RenderWorldLastEvent {
	private final float partialTicks;

	public RenderWorldLastEvent(float partialTicks) {
		this.partialTicks = partialTicks;
	}

	public float getPartialTicks() {
		return partialTicks;
	}
}
