// Stand-in for Minecraft's net.minecraft.client.Options.
package net.minecraft.client;

public class Options {
	private final OptionInstance<Boolean> bobView = new OptionInstance<>(true);
	private CameraType cameraType = CameraType.FIRST_PERSON;

	public CameraType getCameraType() {
		return cameraType;
	}

	public void setCameraType(CameraType cameraType) {
		this.cameraType = cameraType;
	}

	public OptionInstance<Boolean> bobView() {
		return bobView;
	}
}
