/*
 * Keeps each flashlight's state in its stack's custom data, and every method reads and writes it
 * through the static helpers. method_7836 branches on player.method_5715(): that branch refills
 * from a battery, the other toggles the light; both change the stack only on the server.
 * method_7888 counts both animation timers down and drains charge while the light is on. The
 * tooltip and bar methods only read the charge. maxCharge and the drain interval come from the
 * config on every call, so stored charges are clamped against the current maximum.
 */
package com.renratro.flashlight.item;

import com.renratro.flashlight.FlashlightConfig;
import com.renratro.flashlight.FlashlightMod;

import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * Flashlight state lives in the stack's custom data: On, Charge (0..maxCharge) and two animation
 * countdowns.
 */
public final class FlashlightItem extends class_1792 {
	public static final String TAG_ON = "On";
	public static final String TAG_CHARGE = "Charge";
	public static final String TAG_RELOAD_ANIM_TICKS = "ReloadAnimTicks";
	public static final String TAG_TOGGLE_ANIM_TICKS = "ToggleAnimTicks";
	/**
	 * Countdown lengths, decremented by one on each method_7888 call until they reach 0.
	 */
	public static final int TOGGLE_ANIM_TICKS = 10;
	public static final int RELOAD_ANIM_TICKS = 56;

	public FlashlightItem(class_1792.class_1793 properties) {
		super(properties);
	}

	@Override
	public class_1269 method_7836(class_1937 level, class_1657 player, class_1268 hand) {
		class_1799 stack = player.method_5998(hand);
		ensureInitialized(stack);

		// A reload is refused while the charge is full, so no battery is used up.
		if (player.method_5715()) {
			if (getCharge(stack) >= maxCharge()) {
				return class_1269.field_5814;
			}

			// hasBattery runs on both sides to pick the result, but only the server refills and
			// consumes.
			if (hasBattery(player, hand)) {
				if (!level.method_8608()) {
					reloadFromInventory(player, stack, hand, level);
				}

				return class_1269.field_21466;
			}

			if (!level.method_8608()) {
				player.method_7353(class_2561.method_43471("message.flashlight.no_battery"), true);
			}

			return class_1269.field_5814;
		}

		// The client returns field_21466 without touching the stack, even when the charge is 0.
		if (!level.method_8608()) {
			// At zero charge the light stays off and only a message and a lower-pitched click
			// play.
			if (getCharge(stack) <= 0) {
				player.method_7353(class_2561.method_43471("message.flashlight.no_charge"), true);
				level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14962, class_3419.field_15248, 0.3F, 0.6F);
				return class_1269.field_5814;
			}

			// isOn is false whenever the charge is 0, but that case has already returned, so this
			// flips the stored flag.
			boolean turnOn = !isOn(stack);
			setOn(stack, turnOn);
			setAnimationTicks(stack, TAG_TOGGLE_ANIM_TICKS, TOGGLE_ANIM_TICKS);
			// Pitch 1.35 when switching on, 0.85 when switching off.
			level.method_43128(
				null,
				player.method_23317(),
				player.method_23318(),
				player.method_23321(),
				class_3417.field_14962,
				class_3419.field_15248,
				0.45F,
				turnOn ? 1.35F : 0.85F
			);
		}

		return class_1269.field_21466;
	}

	@Override
	public void method_7888(class_1799 stack, class_3218 level, class_1297 entity, class_1304 slot) {
		// Fills in missing defaults before any read, so a fresh stack starts full and off.
		ensureInitialized(stack);
		tickAnimation(stack, TAG_TOGGLE_ANIM_TICKS);
		tickAnimation(stack, TAG_RELOAD_ANIM_TICKS);

		// While on, one charge is drained whenever the level time is a multiple of the drain
		// interval. A full charge lasts maxCharge * interval ticks (3000 * 4 = 12000 by default).
		if (!isOn(stack) || level.method_75260() % drainIntervalTicks() != 0L) {
			return;
		}

		// The charge minus one is kept unclamped for the check below. Example: from 1 it gives 0,
		// stores 0 and switches the light off. isOn already returned false at 0, so the value
		// never goes below 0 here.
		int charge = getCharge(stack) - 1;
		setCharge(stack, Math.max(0, charge));

		if (charge <= 0) {
			setOn(stack, false);
			setAnimationTicks(stack, TAG_TOGGLE_ANIM_TICKS, TOGGLE_ANIM_TICKS);

			// The dead message and sound only reach a player holding the flashlight in one of the
			// two isHeldSlot slots. Other carriers still lose the light silently.
			if (entity instanceof class_1657 player && isHeldSlot(slot)) {
				level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14962, class_3419.field_15248, 0.35F, 0.55F);
				player.method_7353(class_2561.method_43471("message.flashlight.dead"), true);
			}
		}
	}

	@Override
	public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 tooltipDisplay, Consumer<class_2561> tooltip, class_1836 flag) {
		ensureInitialized(stack);

		int charge = getCharge(stack);
		// Example with maxCharge 3000: a charge of 750 gives 25%. The check below compares against
		// 3000 / 4 = 750, so 750 takes field_1061 and 751 takes field_1060.
		int percent = Math.round(charge * 100.0F / maxCharge());
		class_124 stateColor = isOn(stack) ? class_124.field_1054 : class_124.field_1080;
		tooltip.accept(class_2561.method_43471(isOn(stack) ? "tooltip.flashlight.on" : "tooltip.flashlight.off").method_27692(stateColor));
		tooltip.accept(class_2561.method_43469("tooltip.flashlight.charge", percent).method_27692(charge > maxCharge() / 4 ? class_124.field_1060 : class_124.field_1061));
		tooltip.accept(class_2561.method_43471("tooltip.flashlight.reload").method_27692(class_124.field_1063));
		tooltip.accept(class_2561.method_43471("tooltip.flashlight.first_person_only").method_27692(class_124.field_1063));
	}

	@Override
	public boolean method_31567(class_1799 stack) {
		// Shown only below full charge.
		return getCharge(stack) < maxCharge();
	}

	@Override
	public int method_31569(class_1799 stack) {
		// Scales the charge to 0..13. Example: 1500 / 3000 gives 6.5, which rounds to 7.
		return Math.round(13.0F * getCharge(stack) / maxCharge());
	}

	@Override
	public int method_31571(class_1799 stack) {
		// The fraction runs 0..1, so the first argument to method_15369 runs 0 at empty to 1/3 at
		// full.
		float charge = Math.max(0.0F, getCharge(stack) / (float) maxCharge());
		return class_3532.method_15369(charge / 3.0F, 1.0F, 1.0F);
	}

	/**
	 * Returns false for a non-flashlight, an empty or non-battery stack, or a full flashlight.
	 * Otherwise it returns true on both sides, but only the server takes one battery (unless
	 * field_7477 is set), refills to max, switches off and starts the reload animation.
	 */
	public static boolean reloadFromBatteryStack(class_1657 player, class_1799 flashlight, class_1799 battery, class_1937 level) {
		if (!(flashlight.method_7909() instanceof FlashlightItem) || battery.method_7960() || !battery.method_31574(FlashlightMod.BATTERY)) {
			return false;
		}

		ensureInitialized(flashlight);
		if (getCharge(flashlight) >= maxCharge()) {
			return false;
		}

		if (!level.method_8608()) {
			if (!player.method_31549().field_7477) {
				battery.method_7934(1);
			}

			setCharge(flashlight, maxCharge());
			setOn(flashlight, false);
			setAnimationTicks(flashlight, TAG_RELOAD_ANIM_TICKS, RELOAD_ANIM_TICKS);
			level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15082, class_3419.field_15248, 0.45F, 1.2F);
		}

		return true;
	}

	/**
	 * Adds only the missing keys. The custom data is set back on the stack only when a default was
	 * added, so stacks that are already initialized are not rewritten.
	 */
	public static void ensureInitialized(class_1799 stack) {
		class_2487 tag = customData(stack);
		boolean changed = false;

		if (!tag.method_10545(TAG_CHARGE)) {
			tag.method_10569(TAG_CHARGE, maxCharge());
			changed = true;
		}

		if (!tag.method_10545(TAG_ON)) {
			tag.method_10556(TAG_ON, false);
			changed = true;
		}

		if (changed) {
			stack.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
		}
	}

	public static boolean isOn(class_1799 stack) {
		// A stack stored with On true but Charge 0 reads as off.
		return customData(stack).method_68566(TAG_ON, false) && getCharge(stack) > 0;
	}

	public static int getCharge(class_1799 stack) {
		class_2487 tag = customData(stack);
		// A missing Charge reads as full, matching ensureInitialized. Stored values are clamped to
		// 0..maxCharge.
		if (!tag.method_10545(TAG_CHARGE)) {
			return maxCharge();
		}

		return class_3532.method_15340(tag.method_68083(TAG_CHARGE, maxCharge()), 0, maxCharge());
	}

	public static int getToggleAnimTicks(class_1799 stack) {
		return getAnimationTicks(stack, TAG_TOGGLE_ANIM_TICKS);
	}

	public static int getReloadAnimTicks(class_1799 stack) {
		return getAnimationTicks(stack, TAG_RELOAD_ANIM_TICKS);
	}

	/**
	 * Clamped on write too. Example: setCharge(stack, -1) stores 0.
	 */
	public static void setCharge(class_1799 stack, int charge) {
		class_9279.method_57452(class_9334.field_49628, stack, tag -> tag.method_10569(TAG_CHARGE, class_3532.method_15340(charge, 0, maxCharge())));
	}

	public static void setOn(class_1799 stack, boolean on) {
		class_9279.method_57452(class_9334.field_49628, stack, tag -> tag.method_10556(TAG_ON, on));
	}

	public static int maxCharge() {
		return FlashlightConfig.COMMON.maxCharge.get();
	}

	public static int drainIntervalTicks() {
		return FlashlightConfig.COMMON.drainIntervalTicks.get();
	}

	/**
	 * Search order: the other hand first, then a free refill when field_7477 is set, then the
	 * first battery in inventory slot order. At most one battery is used.
	 */
	private static void reloadFromInventory(class_1657 player, class_1799 flashlight, class_1268 flashlightHand, class_1937 level) {
		class_1268 batteryHand = flashlightHand == class_1268.field_5808
			? class_1268.field_5810
			: class_1268.field_5808;

		if (reloadFromBatteryStack(player, flashlight, player.method_5998(batteryHand), level)) {
			return;
		}

		if (player.method_31549().field_7477) {
			setCharge(flashlight, maxCharge());
			setOn(flashlight, false);
			setAnimationTicks(flashlight, TAG_RELOAD_ANIM_TICKS, RELOAD_ANIM_TICKS);
			level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15082, class_3419.field_15248, 0.45F, 1.2F);
			return;
		}

		for (int i = 0; i < player.method_31548().method_5439(); i++) {
			class_1799 candidate = player.method_31548().method_5438(i);
			if (!candidate.method_7960() && candidate.method_31574(FlashlightMod.BATTERY)) {
				reloadFromBatteryStack(player, flashlight, candidate, level);
				return;
			}
		}
	}

	private static boolean hasBattery(class_1657 player, class_1268 flashlightHand) {
		if (player.method_31549().field_7477) {
			return true;
		}

		// The hand not holding the flashlight. The checks that follow use the same order as
		// reloadFromInventory, so true here means a battery reload can follow.
		class_1268 batteryHand = flashlightHand == class_1268.field_5808
			? class_1268.field_5810
			: class_1268.field_5808;
		if (player.method_5998(batteryHand).method_31574(FlashlightMod.BATTERY)) {
			return true;
		}

		for (int i = 0; i < player.method_31548().method_5439(); i++) {
			class_1799 candidate = player.method_31548().method_5438(i);
			if (!candidate.method_7960() && candidate.method_31574(FlashlightMod.BATTERY)) {
				return true;
			}
		}

		return false;
	}

	private static void tickAnimation(class_1799 stack, String key) {
		int ticks = getAnimationTicks(stack, key);
		// Stops at 0 and writes nothing once there.
		if (ticks > 0) {
			setAnimationTicks(stack, key, ticks - 1);
		}
	}

	private static int getAnimationTicks(class_1799 stack, String key) {
		// Missing or negative values read as 0.
		return Math.max(0, customData(stack).method_68083(key, 0));
	}

	private static void setAnimationTicks(class_1799 stack, String key, int ticks) {
		class_9279.method_57452(class_9334.field_49628, stack, tag -> tag.method_10569(key, Math.max(0, ticks)));
	}

	private static class_2487 customData(class_1799 stack) {
		// A stack without custom data reads the class_9279.field_49302 fallback.
		return stack.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
	}

	private static boolean isHeldSlot(class_1304 slot) {
		// Only these two slots count as holding the flashlight.
		return slot == class_1304.field_6173 || slot == class_1304.field_6171;
	}
}
