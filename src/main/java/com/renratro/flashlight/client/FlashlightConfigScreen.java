/*
 * Paged in-game editor for the flashlight's client and common config values. createEntries builds
 * a fixed list of entries. Each entry pairs a translated label with a getter that formats the
 * stored value and a setter that parses, clamps and stores typed text. init lays out one EditBox
 * per entry on the current page and records each as a Row. Every way off the page (previous, next,
 * Apply, Done, close) first pushes the visible boxes through applyVisibleEntries, which stops at
 * the first unparsable value and shows an error instead. A page change opens a new screen
 * instance, so only the current page's rows exist at any time.
 */
package com.renratro.flashlight.client;

import com.renratro.flashlight.FlashlightConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.common.ModConfigSpec;

public class FlashlightConfigScreen extends Screen {
    /**
     * Rows shown per page; with the 14 entries built by createEntries, totalPages is (14 + 6) / 7
     * = 2.
     */
    private static final int ENTRIES_PER_PAGE = 7;

    private final Screen parent;
    /**
     * Zero-based page index, fixed for this instance; moving between pages replaces the whole
     * screen rather than changing this.
     */
    private final int page;
    /**
     * Rebuilt for every instance; list order decides which page each entry lands on.
     */
    private final List<ConfigEntry> entries;
    /**
     * Rows of the current page only; refilled by init and read by render and applyVisibleEntries.
     */
    private final List<Row> rows = new ArrayList<>();

    /**
     * Message drawn just above the buttons; an empty component means nothing is drawn.
     */
    private Component status = Component.empty();

    public FlashlightConfigScreen(Screen parent) {
        this(parent, 0);
    }

    private FlashlightConfigScreen(Screen parent, int page) {
        super(Component.translatable("gui.flashlight.config.title"));
        this.parent = parent;
        this.page = page;
        this.entries = createEntries();
    }

    @Override
    protected void init() {
        // init can run more than once on the same screen (for example on resize), so old rows are
        // dropped before new boxes are made.
        rows.clear();

        // Example: page 1 gives start 7 and end min(14, 14) = 14, so entries 7 to 13 are shown.
        int start = page * ENTRIES_PER_PAGE;
        int end = Math.min(start + ENTRIES_PER_PAGE, entries.size());
        // Labels start 150 px left of centre and boxes 62 px right of it; rows begin at y 56,
        // below the four header lines, and step down 22 px each.
        int labelX = this.width / 2 - 150;
        int boxX = this.width / 2 + 62;
        int y = 56;

        for (int i = start; i < end; i++) {
            ConfigEntry entry = entries.get(i);
            // The 18-px-tall box starts 4 px above the label's y so it sits around the label's
            // text line.
            EditBox box = new EditBox(this.font, boxX, y - 4, 86, 18, entry.label());
            box.setValue(entry.value());
            this.addRenderableWidget(box);
            // The Row keeps the label position so render can draw the label beside its box.
            rows.add(new Row(entry, box, labelX, y));
            y += 22;
        }

        // Four 70-px buttons sit 28 px above the bottom edge, each 76 px after the previous one,
        // centred on the screen's middle.
        int buttonY = this.height - 28;
        int center = this.width / 2;
        Button previous = Button.builder(Component.translatable("gui.flashlight.config.previous"), button -> openPage(page - 1))
                .bounds(center - 154, buttonY, 70, 20)
                .build();
        // Disabled on the first page; openPage's clamp would otherwise keep it on page 0 anyway.
        previous.active = page > 0;
        this.addRenderableWidget(previous);

        Button next = Button.builder(Component.translatable("gui.flashlight.config.next"), button -> openPage(page + 1))
                .bounds(center - 78, buttonY, 70, 20)
                .build();
        // Enabled only while entries remain after this page's last index.
        next.active = end < entries.size();
        this.addRenderableWidget(next);

        // Apply stores and saves but stays on this screen, replacing the status with the saved
        // message; if a value fails to parse, the invalid message set by applyVisibleEntries is
        // kept and nothing is saved.
        this.addRenderableWidget(Button.builder(Component.translatable("gui.flashlight.config.apply"), button -> {
            if (applyVisibleEntries()) {
                saveAll();
                status = Component.translatable("gui.flashlight.config.saved");
            }
        }).bounds(center + 8, buttonY, 70, 20).build());

        // Done leaves for the parent only when every visible value parsed; otherwise the screen
        // stays open with the error shown.
        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> {
            if (applyVisibleEntries()) {
                saveAll();
                this.minecraft.setScreen(parent);
            }
        }).bounds(center + 84, buttonY, 70, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The base render draws the background and widgets first, so the text drawn afterwards
        // lands on top.
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(this.font, this.title, this.width / 2, 14, 0xFFFFFF);
        // The page index is zero-based, so one is added for display, giving for example "2 of 2"
        // on page 1.
        graphics.drawCenteredString(
                this.font,
                Component.translatable("gui.flashlight.config.page", page + 1, totalPages()),
                this.width / 2,
                27,
                0xA0A0A0);

        graphics.drawCenteredString(
                this.font,
                Component.translatable("gui.flashlight.config.first_person_note"),
                this.width / 2,
                38,
                0xAAAAAA);
        graphics.drawCenteredString(
                this.font,
                Component.translatable("gui.flashlight.config.third_person_note"),
                this.width / 2,
                49,
                0xAAAAAA);

        for (Row row : rows) {
            graphics.drawString(this.font, row.entry().label(), row.labelX(), row.y(), 0xE0E0E0, false);
        }

        // Hidden whenever status is empty, which every fully successful applyVisibleEntries call
        // sets.
        if (!status.getString().isEmpty()) {
            graphics.drawCenteredString(this.font, status, this.width / 2, this.height - 42, 0xFFD966);
        }
    }

    /**
     * Unlike Done, closing always returns to the parent; on a parse failure saveAll is skipped,
     * though rows above the failing one were already written to the config values.
     */
    @Override
    public void onClose() {
        if (applyVisibleEntries()) {
            saveAll();
        }
        this.minecraft.setScreen(parent);
    }

    /**
     * A parse failure blocks the page change and leaves the error visible on this page.
     */
    private void openPage(int nextPage) {
        if (!applyVisibleEntries()) {
            return;
        }
        // The clamp keeps the target within 0 to totalPages() - 1, so an out-of-range request
        // reopens an existing page.
        this.minecraft.setScreen(new FlashlightConfigScreen(parent, Mth.clamp(nextPage, 0, totalPages() - 1)));
    }

    private int totalPages() {
        // Ceiling division with a floor of 1, so an empty list still counts as one page and the
        // clamp's upper bound never drops below 0.
        return Math.max(1, (entries.size() + ENTRIES_PER_PAGE - 1) / ENTRIES_PER_PAGE);
    }

    /**
     * Writes rows top to bottom and returns false at the first rejected box, so rows before it
     * keep their newly set values.
     */
    private boolean applyVisibleEntries() {
        for (Row row : rows) {
            if (!row.entry().set(row.box().getValue())) {
                status = Component.translatable("gui.flashlight.config.invalid", row.entry().label());
                return false;
            }
        }
        status = Component.empty();
        return true;
    }

    /**
     * Both specs are saved on every call because the entry list mixes CLIENT and COMMON values.
     */
    private static void saveAll() {
        FlashlightConfig.CLIENT_SPEC.save();
        FlashlightConfig.COMMON_SPEC.save();
    }

    /**
     * Each entry carries its own bounds; out-of-range input is clamped by the setter rather than
     * rejected.
     */
    private static List<ConfigEntry> createEntries() {
        List<ConfigEntry> entries = new ArrayList<>();
        entries.add(doubleEntry("gui.flashlight.config.light_range", FlashlightConfig.CLIENT.lightRange, 4.0D, 64.0D));
        entries.add(doubleEntry("gui.flashlight.config.light_angle", FlashlightConfig.CLIENT.lightHalfAngle, 4.0D, 70.0D));
        entries.add(doubleEntry("gui.flashlight.config.light_intensity", FlashlightConfig.CLIENT.lightIntensity, 0.05D, 2.0D));
        entries.add(doubleEntry("gui.flashlight.config.close_spill_radius", FlashlightConfig.CLIENT.closeSpillRadius, 0.0D, 16.0D));
        entries.add(doubleEntry("gui.flashlight.config.close_spill_intensity", FlashlightConfig.CLIENT.closeSpillIntensity, 0.0D, 1.0D));
        entries.add(doubleEntry("gui.flashlight.config.falloff_power", FlashlightConfig.CLIENT.falloffPower, 0.1D, 4.0D));
        entries.add(doubleEntry("gui.flashlight.config.path_spill_angle", FlashlightConfig.CLIENT.beamPathSpillHalfAngle, 4.0D, 89.0D));
        entries.add(doubleEntry("gui.flashlight.config.path_spill_range", FlashlightConfig.CLIENT.beamPathSpillRangeScale, 0.05D, 1.0D));
        entries.add(doubleEntry("gui.flashlight.config.path_spill_intensity", FlashlightConfig.CLIENT.beamPathSpillIntensity, 0.0D, 1.0D));
        entries.add(doubleEntry("gui.flashlight.config.path_spill_falloff", FlashlightConfig.CLIENT.beamPathSpillFalloffPower, 0.1D, 4.0D));
        entries.add(doubleEntry("gui.flashlight.config.ground_fill_bias", FlashlightConfig.CLIENT.groundFillBias, 0.0D, 0.5D));
        entries.add(doubleEntry("gui.flashlight.config.entity_glow", FlashlightConfig.CLIENT.entityGlowMaxAlpha, 0.0D, 0.75D));
        // The last two entries write COMMON values, so they go to the common spec's file when
        // saved.
        entries.add(intEntry("gui.flashlight.config.max_charge", FlashlightConfig.COMMON.maxCharge, 1, 100000));
        entries.add(intEntry("gui.flashlight.config.drain_interval", FlashlightConfig.COMMON.drainIntervalTicks, 1, 200));
        return entries;
    }

    /**
     * The setter trims, parses and clamps into [min, max]. Only a NumberFormatException returns
     * false, so "abc" is rejected while "100" for light range is stored as 64.
     */
    private static ConfigEntry doubleEntry(String labelKey, ModConfigSpec.DoubleValue value, double min, double max) {
        return new ConfigEntry(
                Component.translatable(labelKey),
                () -> formatDouble(value.get()),
                raw -> {
                    try {
                        value.set(Mth.clamp(Double.parseDouble(raw.trim()), min, max));
                        return true;
                    } catch (NumberFormatException exception) {
                        return false;
                    }
                });
    }

    /**
     * Same scheme for whole numbers: "2.5" fails parseInt and is rejected, while "500" for the
     * drain interval is stored as 200.
     */
    private static ConfigEntry intEntry(String labelKey, ModConfigSpec.IntValue value, int min, int max) {
        return new ConfigEntry(
                Component.translatable(labelKey),
                () -> Integer.toString(value.get()),
                raw -> {
                    try {
                        value.set(Mth.clamp(Integer.parseInt(raw.trim()), min, max));
                        return true;
                    } catch (NumberFormatException exception) {
                        return false;
                    }
                });
    }

    // Three decimals, with trailing zeros (and a bare dot) stripped.
    private static String formatDouble(double value) {
        // Locale.ROOT forces a dot separator, which the regex and Double.parseDouble both rely on;
        // for example 0.05 becomes "0.050" then "0.05", and 4.0 becomes "4.000" then "4".
        String formatted = String.format(Locale.ROOT, "%.3f", value);
        return formatted.replaceAll("\\.?0+$", "");
    }

    /**
     * get supplies the text placed in the box by init; set parses, stores and reports whether the
     * text was accepted.
     */
    private record ConfigEntry(Component label, Supplier<String> get, ValueSetter set) {
        String value() {
            return get.get();
        }

        boolean set(String value) {
            return set.set(value);
        }
    }

    /**
     * Links an entry to its on-screen box and the label position that render uses.
     */
    private record Row(ConfigEntry entry, EditBox box, int labelX, int y) {
    }

    /**
     * Returns true when the text was accepted and stored, false when it could not be parsed.
     */
    @FunctionalInterface
    private interface ValueSetter {
        boolean set(String value);
    }
}
