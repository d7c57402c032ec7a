// Stand-in for Minecraft's net.minecraft.client.model.HierarchicalModel.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Optional;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public abstract class HierarchicalModel<E extends Entity> extends EntityModel<E> {
	public abstract ModelPart root();

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, int color) {
		root().render(poseStack, consumer, packedLight, packedOverlay, color);
	}

	public Optional<ModelPart> getAnyDescendantWithName(String name) {
		// Never yields the root itself; Minecraft returns root() for the name "root".
		return root().getAllParts().filter(part -> part.hasChild(name)).findFirst().map(part -> part.getChild(name));
	}
}
