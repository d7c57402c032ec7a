// Stand-in for Mojang's com.mojang.blaze3d.platform.GlStateManager.
package com.mojang.blaze3d.platform;

public final class GlStateManager {
	private GlStateManager() {
	}

	public enum SourceFactor {
		/**
		 * The real enum has many more constants.
		 */
		SRC_ALPHA
	}

	public enum DestFactor {
		ONE
	}
}
