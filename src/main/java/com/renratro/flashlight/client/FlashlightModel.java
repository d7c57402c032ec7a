/*
 * Builds and poses a handheld flashlight model for item rendering. createBodyLayer defines the
 * mesh once: a root "model" part holding the handle and lamp-head assembly under "bone", plus a
 * separate "battery" part. The constructor caches the baked battery part and hides it. Before each
 * draw, prepareForItem resets every part to its default pose, reads the toggle and reload tick
 * counters from the stack, and applies keyframe animations at the matching elapsed time. setupAnim
 * also resets the pose and hides the battery, so calling it after prepareForItem undoes the item
 * pose.
 */
package com.renratro.flashlight.client;

import com.renratro.flashlight.item.FlashlightItem;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.KeyframeAnimations;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

/**
 * HierarchicalModel reaches parts by name through root(), so any animation applied here can only
 * move parts that hang under the root passed to the constructor.
 */
public class FlashlightModel extends HierarchicalModel<Entity> {
    /**
     * The layer key is the namespace "flashlight", the path "flashlight" and the layer "main". The
     * ModelPart given to the constructor is expected to be baked from the LayerDefinition built by
     * createBodyLayer under this key.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("flashlight","flashlight"), "main");
    private final ModelPart root;
    private final ModelPart battery;
    /**
     * Scratch vector that KeyframeAnimations.animate writes into. It is reused by every animate
     * call instead of being allocated per frame.
     */
    private final Vector3f animationVector = new Vector3f();
    /**
     * Inclusive window, in milliseconds of elapsed reload animation, during which the battery part
     * is drawn. Outside it, the battery stays hidden.
     */
    private static final long BATTERY_VISIBLE_START_MILLIS = 875L;
    private static final long BATTERY_VISIBLE_END_MILLIS = 2650L;

    public FlashlightModel(ModelPart root) {
        this.root = root;
        // These child names must match the "model" and "battery" names used in createBodyLayer, or
        // this lookup fails when the model is constructed.
        this.battery = root.getChild("model").getChild("battery");
        // The battery starts hidden and only becomes visible inside the reload window checked in
        // prepareForItem.
        this.battery.visible = false;
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // The offset (-8, 0, 8) is in pixel units. The battery is attached to "model" rather than
        // "bone", so it is positioned independently of the handle and lamp head.
        PartDefinition model = partdefinition.addOrReplaceChild("model", CubeListBuilder.create(), PartPose.offset(-8.0F, 0.0F, 8.0F));

        PartDefinition bone = model.addOrReplaceChild("bone", CubeListBuilder.create(), PartPose.offset(-5.5F, 14.625F, -6.225F));

        // Three overlapping boxes at slightly different sizes make up the lamp body. Each texOffs
        // picks a region of the 32x32 texture.
        PartDefinition Lamphead = bone.addOrReplaceChild("Lamphead", CubeListBuilder.create()
                .texOffs(12, 13).addBox(3.025F, -0.1F, 0.975F, 1.95F, 1.95F, 1.25F, new CubeDeformation(0.0F))
                .texOffs(0, 8).addBox(3.0F, -0.125F, 1.0F, 2.0F, 2.0F, 1.225F, new CubeDeformation(0.0F))
                .texOffs(16, 6).addBox(3.4F, 0.275F, 0.85F, 1.2F, 1.2F, 0.25F, new CubeDeformation(0.0F)),
        PartPose.offset(0.0F, 0.0F, 0.0F));

        // The four cube_r parts are small bars rotated by 0.7854 rad (45 degrees) about Y, and two
        // of them also by -1.5708 rad (-90 degrees) about Z, placed around the lamp face.
        Lamphead.addOrReplaceChild("cube_r1", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-0.125F, -0.75F, -0.125F, 0.25F, 1.5F, 0.35F, new CubeDeformation(0.0F)),
        PartPose.offsetAndRotation(4.825F, 0.875F, 2.225F, 0.0F, -0.7854F, 0.0F));

        Lamphead.addOrReplaceChild("cube_r2", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-0.125F, -0.763F, -0.175F, 0.25F, 1.5F, 0.35F, new CubeDeformation(0.0F)),
        PartPose.offsetAndRotation(4.01464F, 0.088F, 2.26036F, 0.0F, -0.7854F, -1.5708F));

        Lamphead.addOrReplaceChild("cube_r3", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-0.125F, -0.75F, -0.175F, 0.25F, 1.5F, 0.35F, new CubeDeformation(0.0F)),
        PartPose.offsetAndRotation(4.00164F, 1.663F, 2.26036F, 0.0F, 0.7854F, -1.5708F));

        Lamphead.addOrReplaceChild("cube_r4", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-0.125F, -0.75F, -0.175F, 0.25F, 1.5F, 0.35F, new CubeDeformation(0.0F)),
        PartPose.offsetAndRotation(3.21464F, 0.875F, 2.26036F, 0.0F, 0.7854F, 0.0F));

        // group through group4 each hold one bar plus three children tilted by 0.43633 rad (25
        // degrees), 0.87266 rad (50 degrees) and -0.43633 rad. Within a group, these tilted
        // children share the same pivot offset, apart from group3's and group4's 50-degree cube.
        PartDefinition group = Lamphead.addOrReplaceChild("group", CubeListBuilder.create()
                .texOffs(0, 0).addBox(3.275F, 1.625F, 0.725F, 1.5F, 0.25F, 0.25F, new CubeDeformation(0.0F)),
        PartPose.offset(0.0F, 0.0F, 0.0F));

        group.addOrReplaceChild("cube_r5", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-0.125F, 0.00598F, -0.22302F, 0.25F, 1.0F, 0.25F, new CubeDeformation(0.0F)),
        PartPose.offsetAndRotation(4.0F, 1.75F, 0.75F, 0.43633F, 0.0F, 1.5708F));

        group.addOrReplaceChild("cube_r6", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-0.125F, -0.22076F, -0.20535F, 0.25F, 0.25F, 0.25F, new CubeDeformation(0.0F)),
        PartPose.offsetAndRotation(4.0F, 1.75F, 0.75F, 0.87266F, 0.0F, 1.5708F));

        group.addOrReplaceChild("cube_r7", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-0.125F, -1.00598F, -0.22302F, 0.25F, 1.0F, 0.25F, new CubeDeformation(0.0F)),
        PartPose.offsetAndRotation(4.0F, 1.75F, 0.75F, -0.43633F, 0.0F, 1.5708F));

        PartDefinition group2 = Lamphead.addOrReplaceChild("group2", CubeListBuilder.create()
                .texOffs(0, 0).addBox(3.275F, -0.125F, 0.725F, 1.5F, 0.25F, 0.25F, new CubeDeformation(0.0F)),
        PartPose.offset(0.0F, 0.0F, 0.0F));

        group2.addOrReplaceChild("cube_r8", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-0.125F, 0.00598F, -0.22302F, 0.25F, 1.0F, 0.25F, new CubeDeformation(0.0F)),
        PartPose.offsetAndRotation(4.0F, 0.0F, 0.75F, 0.43633F, 0.0F, 1.5708F));

        group2.addOrReplaceChild("cube_r9", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-0.125F, -0.22076F, -0.20535F, 0.25F, 0.25F, 0.25F, new CubeDeformation(0.0F)),
        PartPose.offsetAndRotation(4.0F, 0.0F, 0.75F, 0.87266F, 0.0F, 1.5708F));

        group2.addOrReplaceChild("cube_r10", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-0.125F, -1.00598F, -0.22302F, 0.25F, 1.0F, 0.25F, new CubeDeformation(0.0F)),
        PartPose.offsetAndRotation(4.0F, 0.0F, 0.75F, -0.43633F, 0.0F, 1.5708F));

        PartDefinition group3 = Lamphead.addOrReplaceChild("group3", CubeListBuilder.create()
                .texOffs(0, 0).addBox(3.875F, 0.075F, -0.125F, 0.25F, 0.85F, 0.25F, new CubeDeformation(0.0F)),
        PartPose.offset(-0.875F, 0.375F, 0.875F));

        group3.addOrReplaceChild("cube_r11", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-0.125F, -0.5F, -0.125F, 0.25F, 1.0F, 0.25F, new CubeDeformation(0.0F)),
        PartPose.offsetAndRotation(4.0F, 1.0F, 0.0F, 0.43633F, 0.0F, 0.0F));

        group3.addOrReplaceChild("cube_r12", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-0.125F, -0.125F, -0.125F, 0.25F, 0.25F, 0.25F, new CubeDeformation(0.0F)),
        PartPose.offsetAndRotation(4.0F, 0.5F, -0.25F, 0.87266F, 0.0F, 0.0F));

        group3.addOrReplaceChild("cube_r13", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-0.125F, -0.5F, -0.125F, 0.25F, 1.0F, 0.25F, new CubeDeformation(0.0F)),
        PartPose.offsetAndRotation(4.0F, 0.0F, 0.0F, -0.43633F, 0.0F, 0.0F));

        PartDefinition group4 = Lamphead.addOrReplaceChild("group4", CubeListBuilder.create()
                .texOffs(0, 0).addBox(3.875F, 0.075F, -0.125F, 0.25F, 0.85F, 0.25F, new CubeDeformation(0.0F)),
        PartPose.offset(0.875F, 0.375F, 0.875F));

        group4.addOrReplaceChild("cube_r14", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-0.125F, -0.5F, -0.125F, 0.25F, 1.0F, 0.25F, new CubeDeformation(0.0F)),
        PartPose.offsetAndRotation(4.0F, 1.0F, 0.0F, 0.43633F, 0.0F, 0.0F));

        group4.addOrReplaceChild("cube_r15", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-0.125F, -0.125F, -0.125F, 0.25F, 0.25F, 0.25F, new CubeDeformation(0.0F)),
        PartPose.offsetAndRotation(4.0F, 0.5F, -0.25F, 0.87266F, 0.0F, 0.0F));

        group4.addOrReplaceChild("cube_r16", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-0.125F, -0.5F, -0.125F, 0.25F, 1.0F, 0.25F, new CubeDeformation(0.0F)),
        PartPose.offsetAndRotation(4.0F, 0.0F, 0.0F, -0.43633F, 0.0F, 0.0F));

        // The main box is 1.5 by 1.5 by 6. The six rings are 1.55 wide and start at -0.775 instead
        // of -0.75, so each one protrudes 0.025 past the body's sides.
        PartDefinition Handel = bone.addOrReplaceChild("Handel", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-0.75F, 0.0F, -3.5F, 1.5F, 1.5F, 6.0F, new CubeDeformation(0.0F))
                .texOffs(0, 13).addBox(-0.775F, -0.025F, -1.9F, 1.55F, 1.55F, 0.5F, new CubeDeformation(0.0F))
                .texOffs(0, 13).addBox(-0.775F, -0.025F, -1.3F, 1.55F, 1.55F, 0.5F, new CubeDeformation(0.0F))
                .texOffs(0, 13).addBox(-0.775F, -0.025F, -2.5F, 1.55F, 1.55F, 0.5F, new CubeDeformation(0.0F))
                .texOffs(0, 13).addBox(-0.775F, -0.025F, 2.7F, 1.55F, 1.55F, 0.5F, new CubeDeformation(0.0F))
                .texOffs(0, 13).addBox(-0.775F, -0.025F, 2.1F, 1.55F, 1.55F, 0.5F, new CubeDeformation(0.0F))
                .texOffs(0, 13).addBox(-0.775F, -0.025F, 1.5F, 1.55F, 1.55F, 0.5F, new CubeDeformation(0.0F)),
        PartPose.offset(4.0F, 0.125F, 4.725F));

        // The four "back" boxes form a hollow frame, with two side walls and a top and bottom,
        // that extends the handle from z 2 to 4.
        PartDefinition back = Handel.addOrReplaceChild("back", CubeListBuilder.create()
                .texOffs(12, 8).addBox(0.5F, -0.75F, 2.0F, 0.25F, 1.5F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(12, 8).addBox(-0.75F, -0.75F, 2.0F, 0.25F, 1.5F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(0, 11).addBox(-0.5F, -0.75F, 2.0F, 1.0F, 0.25F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(6, 11).addBox(-0.5F, 0.5F, 2.0F, 1.0F, 0.25F, 2.0F, new CubeDeformation(0.0F)),
        PartPose.offset(0.0F, 0.75F, 0.5F));

        back.addOrReplaceChild("port", CubeListBuilder.create()
                .texOffs(16, 8).addBox(-0.5F, -0.1F, 0.075F, 1.0F, 1.0F, 0.05F, new CubeDeformation(0.0F))
                .texOffs(0, 0).addBox(0.05F, -0.1F, -0.075F, 0.075F, 0.05F, 0.15F, new CubeDeformation(0.0F))
                .texOffs(0, 0).addBox(-0.125F, -0.1F, -0.075F, 0.075F, 0.05F, 0.15F, new CubeDeformation(0.0F))
                .texOffs(0, 0).addBox(0.05F, -0.15F, -0.075F, 0.075F, 0.05F, 0.05F, new CubeDeformation(0.0F))
                .texOffs(0, 0).addBox(-0.125F, -0.15F, -0.075F, 0.075F, 0.05F, 0.05F, new CubeDeformation(0.0F)),
        PartPose.offset(0.0F, -0.4F, 3.875F));

        // Lever sits at a zero offset, so its pivot coincides with the handle's origin. Any
        // rotation applied to it turns about that point, carrying "hand" with it.
        PartDefinition Lever = Handel.addOrReplaceChild("Lever", CubeListBuilder.create()
                .texOffs(19, 7).addBox(-0.25F, -0.25F, -0.75F, 0.5F, 0.25F, 1.0F, new CubeDeformation(0.0F)),
        PartPose.offset(0.0F, 0.0F, 0.0F));

        // "hand" has no boxes of its own. It only provides a pivot for cube_r17, which is tilted
        // 45 degrees about X.
        PartDefinition hand = Lever.addOrReplaceChild("hand", CubeListBuilder.create(), PartPose.offset(0.0F, -0.15F, -0.25F));

        hand.addOrReplaceChild("cube_r17", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-0.1F, -0.6F, -0.125F, 0.2F, 0.6F, 0.25F, new CubeDeformation(0.0F)),
        PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.7854F, 0.0F, 0.0F));

        model.addOrReplaceChild("battery", CubeListBuilder.create()
                .texOffs(16, 0).addBox(-0.45F, -0.4375F, -0.3625F, 0.9F, 0.9F, 1.5F, new CubeDeformation(0.0F))
                .texOffs(15, 0).addBox(-0.25F, -0.2375F, -0.5125F, 0.5F, 0.5F, 0.25F, new CubeDeformation(0.0F)),
        PartPose.offset(-9.5F, 15.4875F, 12.8625F));

        // The 32 by 32 texture size is what the texOffs coordinates above are laid out against.
        return LayerDefinition.create(meshdefinition, 32, 32);
    }

    public void prepareForItem(ItemStack stack, float partialTick) {
        // Resetting first matters because keyframe animation adjusts parts relative to their
        // current pose. Without it, transforms from the previous frame would pile up.
        this.resetModelPose();
        // The battery is hidden again on every call, so it shows only when the reload check below
        // switches it on for this frame.
        this.battery.visible = false;
        boolean turnedOn = FlashlightItem.isOn(stack);
        int toggleTicks = FlashlightItem.getToggleAnimTicks(stack);
        // A positive counter means a toggle is in progress. The clip is chosen from the stack's
        // current on state: FLIP_ON when on, FLIP_OFF when off.
        if (toggleTicks > 0) {
            AnimationDefinition animation = turnedOn ?
                    FlashlightAnimations.FLIP_ON : FlashlightAnimations.FLIP_OFF;
            this.animate(animation, animationTimeMillis(toggleTicks, FlashlightItem.TOGGLE_ANIM_TICKS, partialTick));
        } else if (turnedOn) {
            this.animate(FlashlightAnimations.FLIP_ON, 500L);
        }

        // The reload animation is applied after the toggle pose, so it acts on parts already moved
        // by the flip.
        int reloadTicks = FlashlightItem.getReloadAnimTicks(stack);
        if (reloadTicks > 0) {
            long reloadMillis = animationTimeMillis(reloadTicks, FlashlightItem.RELOAD_ANIM_TICKS, partialTick);
            // For example, a reloadMillis of 1000 falls between 875 and 2650 and shows the
            // battery, while 500 or 2700 keeps it hidden.
            this.battery.visible = reloadMillis >= BATTERY_VISIBLE_START_MILLIS && reloadMillis <= BATTERY_VISIBLE_END_MILLIS;
            this.animate(FlashlightAnimations.INSERT_BATTERY, reloadMillis);
        }
    }

    @Override
    public ModelPart root() {
        return this.root;
    }

    @Override
    public void setupAnim(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // On the entity path no animation is applied, so the model is drawn in its default pose
        // with the battery hidden.
        this.resetModelPose();
        this.battery.visible = false;
    }

    private void animate(AnimationDefinition animation, long elapsedMillis) {
        // The scale of 1.0F applies keyframe values at full strength.
        KeyframeAnimations.animate(this, animation, elapsedMillis, 1.0F, animationVector);
    }

    private void resetModelPose() {
        // resetPose returns each part to the initial pose it was baked with from the PartPose
        // values in createBodyLayer.
        this.root.getAllParts().forEach(ModelPart::resetPose);
    }

    // Converts a countdown of remaining ticks into elapsed animation time (50 ms per tick).
    private static long animationTimeMillis(int ticksRemaining, int totalTicks, float partialTicks) {
        // Ticks count down, so the elapsed time is the total minus what remains, with partialTicks
        // easing it between ticks. For example, total 10, remaining 4 and partialTicks 0.5 give
        // 10 - 3.5 = 6.5 ticks, which is 325 ms. The max keeps the remaining part from going below
        // zero when partialTicks exceeds the ticks left.
        float elapsedTicks = totalTicks - Math.max(0f, ticksRemaining - partialTicks);
        // The lower bound matters when ticksRemaining exceeds totalTicks. For example, total 10,
        // remaining 12 and partialTicks 0 give -2, which clamps to 0.
        float clampedTicks = Mth.clamp(elapsedTicks, 0f, totalTicks);

        // The cast to long truncates fractional milliseconds. For example, 6.5 ticks times 50 is
        // 325 ms.
        return (long) (clampedTicks * 50);
    }
}
