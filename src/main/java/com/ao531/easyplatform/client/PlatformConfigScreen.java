/*
 * Lets the player choose a schematic and generation options for the platform at one block
 * position, then sends them to the server as a PlatformGenerationPacket. The constructor loads the
 * last values for that position from PlatformGUICache. Each control change saves them back, and so
 * does closing with Cancel or Escape. Confirming sends the packet, then drops both the cached
 * values and the border preview. setAvailableSchematics only refills the lists that init reads
 * when it builds the widgets, so it must run before init for the new entries to show. The nested
 * list widget forwards clicks to onSchematicSelected, which resizes the preview through
 * ClientBorderRenderer.
 */
package com.ao531.easyplatform.client;

import com.ao531.easyplatform.blueprint.BuiltInSchematics;
import com.ao531.easyplatform.config.PlatformConfig;
import com.ao531.easyplatform.network.PlatformGenerationPacket;
import com.ao531.easyplatform.network.SchematicListPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * GUI screen for configuring platform generation
 */
public class PlatformConfigScreen extends Screen {
    /**
     * Key for the settings cache and the border preview, and the position sent to the server on
     * confirm.
     */
    private final BlockPos platformPos;

    // Config options
    private String selectedSchematic = "default";
    /**
     * The constructor always overwrites these initial values through loadCachedSettings, whose
     * fallback GUISettings holds the same values.
     */
    private boolean clearAbove = true; // Default to enabled
    /**
     * Only the plus and minus handlers keep this within 0 to 100; values loaded from the cache are
     * used as they are.
     */
    private int clearHeight = 20; // 0-100
    private int fillDepth = 5; // 0-100
    private boolean placeTorches = true; // Default to enabled
    private boolean hollow = false;

    // UI components
    private Button confirmButton;
    private Button cancelButton;
    private SchematicListWidget schematicList;
    private CycleButton<Boolean> clearAboveButton;
    private Button clearHeightMinusButton;
    private Button clearHeightPlusButton;
    private Button fillDepthMinusButton;
    private Button fillDepthPlusButton;
    private CycleButton<Boolean> torchButton;
    private CycleButton<Boolean> hollowButton;

    // Available schematics and their sizes
    private List<String> availableSchematics;
    /**
     * Keyed by schematic name; the constructor and setAvailableSchematics always put a "default"
     * entry here, and render shows no size line for a name that is missing.
     */
    private Map<String, SchematicListPacket.SchematicSize> schematicSizes;
    /**
     * Starts at the configured radius and changes only in onSchematicSelected, so opening the
     * screen with a cached selection does not resize the preview.
     */
    private int currentChunkRadius;

    // Layout constants
    private static final int BUTTON_HEIGHT = 20;
    /**
     * Vertical step from one control row to the next.
     */
    private static final int SPACING = 28;
    private static final int EXTRA_SPACING = 5; // Extra spacing between elements
    private static final int BUTTON_WIDTH = 200;
    private static final int SMALL_BUTTON_WIDTH = 30;
    /**
     * Bounds for the list height that init computes from the screen height.
     */
    private static final int MIN_LIST_HEIGHT = 40;
    private static final int MAX_LIST_HEIGHT = 100;
    /**
     * Space above and below that init subtracts before sizing the list.
     */
    private static final int TOP_MARGIN = 35;
    private static final int BOTTOM_MARGIN = 45;

    // Dynamic layout calculations
    private int listHeight;
    private int listStartY;
    private int listLabelY;
    private int titleY;

    /**
     * The default entry covers a square of (2r+1) chunks of 16 blocks per side; with r = 2 that is
     * 5 * 16 = 80, giving 80x80.
     */
    public PlatformConfigScreen(BlockPos platformPos) {
        super(Component.translatable("gui.easyplatform.title"));
        this.platformPos = platformPos;
        this.availableSchematics = new ArrayList<>();
        this.availableSchematics.add("default");
        this.schematicSizes = new HashMap<>();

        // Initialize default size
        int defaultChunkRadius = PlatformConfig.HORIZONTAL_CHUNK_RADIUS.get();
        this.currentChunkRadius = defaultChunkRadius;
        this.schematicSizes.put("default", new SchematicListPacket.SchematicSize(
                defaultChunkRadius,
                (defaultChunkRadius * 2 + 1) * 16,
                (defaultChunkRadius * 2 + 1) * 16
        ));

        // Load cached settings
        loadCachedSettings();
    }

    /**
     * Load settings from cache
     */
    private void loadCachedSettings() {
        // With nothing cached for this position, the default settings come back instead.
        PlatformGUICache.GUISettings cached = PlatformGUICache.getSettings(platformPos);
        this.selectedSchematic = cached.selectedSchematic;
        this.clearAbove = cached.clearAbove;
        this.clearHeight = cached.clearHeight;
        this.fillDepth = cached.fillDepth;
        this.placeTorches = cached.placeTorches;
        this.hollow = cached.hollow;
    }

    /**
     * Save settings to cache
     */
    private void saveCachedSettings() {
        // A new immutable snapshot is built on every call, replacing the previous one for this
        // position.
        PlatformGUICache.GUISettings settings = new PlatformGUICache.GUISettings(
                selectedSchematic, clearAbove, clearHeight, fillDepth, placeTorches, hollow
        );
        PlatformGUICache.saveSettings(platformPos, settings);
    }

    /**
     * Sets the list of available schematics from the server
     */
    public void setAvailableSchematics(List<String> schematics, Map<String, SchematicListPacket.SchematicSize> sizes) {
        // "default" always stays the first entry, with the server's names added after it in the
        // order received.
        this.availableSchematics.clear();
        this.availableSchematics.add("default");
        this.availableSchematics.addAll(schematics);

        // The default size is put in before the server sizes, so a server entry named "default"
        // would replace the computed one.
        this.schematicSizes.clear();
        // Re-add default size
        int defaultChunkRadius = PlatformConfig.HORIZONTAL_CHUNK_RADIUS.get();
        this.schematicSizes.put("default", new SchematicListPacket.SchematicSize(
                defaultChunkRadius,
                (defaultChunkRadius * 2 + 1) * 16,
                (defaultChunkRadius * 2 + 1) * 16
        ));
        // Add sizes from server
        this.schematicSizes.putAll(sizes);
    }

    @Override
    protected void init() {
        // Rows are stacked top to bottom, each centred on a column BUTTON_WIDTH wide.
        int centerX = this.width / 2;

        // Calculate dynamic list height based on available space with extra margins
        int availableHeight = this.height - TOP_MARGIN - BOTTOM_MARGIN;
        // Space needed by the controls below the list (fixed spacing)
        int fixedContentHeight = 180;
        int listGap = 10; // Gap between list and next element

        // Calculate remaining space for list
        int availableForList = availableHeight - fixedContentHeight - listGap;

        // Clamp list height between min and max
        this.listHeight = Math.max(MIN_LIST_HEIGHT, Math.min(MAX_LIST_HEIGHT, availableForList));

        // Calculate layout positions
        titleY = 10;
        // The title sits at y 10, the list label at 25 and the list at 37, whatever the screen
        // height.
        listLabelY = titleY + 15;
        listStartY = listLabelY + 12;

        int currentY = listStartY;

        // Schematic List (centered)
        this.schematicList = new SchematicListWidget(this.minecraft, BUTTON_WIDTH, listHeight, currentY, BUTTON_HEIGHT);
        this.schematicList.setX(centerX - BUTTON_WIDTH / 2);

        // Add all schematics to the list
        SchematicListWidget.SchematicEntry selectedEntry = null;
        // Each entry keeps a reference to this screen so a click can report back; the cached name
        // is matched to find the entry to pre-select.
        for (String schematic : this.availableSchematics) {
            SchematicListWidget.SchematicEntry entry = new SchematicListWidget.SchematicEntry(schematic, this.schematicList, this);
            this.schematicList.addSchematicEntry(entry);
            if (schematic.equals(this.selectedSchematic)) {
                selectedEntry = entry;
            }
        }

        // When the cached name is not in the list, the first entry is highlighted but
        // selectedSchematic keeps the cached name; onConfirm resolves this by reading the list
        // selection.
        if (selectedEntry != null) {
            this.schematicList.setSelected(selectedEntry);
        } else if (!this.schematicList.children().isEmpty()) {
            // Select the first entry (default) if no valid selection from cache
            this.schematicList.setSelected(this.schematicList.children().get(0));
        }

        this.addRenderableWidget(this.schematicList);

        // The next row starts one gap below the list's full height, whatever the number of
        // entries.
        currentY += listHeight + listGap;

        // Clear Above Toggle
        this.clearAboveButton = CycleButton.onOffBuilder()
                .withInitialValue(this.clearAbove)
                .create(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT,
                        Component.translatable("gui.easyplatform.clear_above"),
                        (button, value) -> {
                            // The field is updated first because updateButtonStates and
                            // updateBorderPreview both read it; switching off makes the preview
                            // use a clear height of 0.
                            this.clearAbove = value;
                            updateButtonStates();
                            saveCachedSettings();
                            updateBorderPreview();
                        });
        this.addRenderableWidget(this.clearAboveButton);

        currentY += SPACING;

        // Clear Height Adjust
        this.clearHeightMinusButton = Button.builder(Component.literal("-"), button -> {
            // A click at the bound does nothing, so no save or preview update happens either.
            if (this.clearHeight > 0) {
                this.clearHeight--;
                saveCachedSettings();
                updateBorderPreview();
            }
        }).bounds(centerX - BUTTON_WIDTH / 2, currentY, SMALL_BUTTON_WIDTH, BUTTON_HEIGHT).build();
        this.addRenderableWidget(this.clearHeightMinusButton);

        this.clearHeightPlusButton = Button.builder(Component.literal("+"), button -> {
            if (this.clearHeight < 100) {
                this.clearHeight++;
                saveCachedSettings();
                updateBorderPreview();
            }
        }).bounds(centerX + BUTTON_WIDTH / 2 - SMALL_BUTTON_WIDTH, currentY, SMALL_BUTTON_WIDTH, BUTTON_HEIGHT).build();
        this.addRenderableWidget(this.clearHeightPlusButton);

        // The height and depth rows take an extra gap so the centred value text drawn by render
        // has room.
        currentY += SPACING + EXTRA_SPACING;

        // Fill Depth Adjust
        this.fillDepthMinusButton = Button.builder(Component.literal("-"), button -> {
            if (this.fillDepth > 0) {
                this.fillDepth--;
                saveCachedSettings();
                updateBorderPreview();
            }
        }).bounds(centerX - BUTTON_WIDTH / 2, currentY, SMALL_BUTTON_WIDTH, BUTTON_HEIGHT).build();
        this.addRenderableWidget(this.fillDepthMinusButton);

        this.fillDepthPlusButton = Button.builder(Component.literal("+"), button -> {
            if (this.fillDepth < 100) {
                this.fillDepth++;
                saveCachedSettings();
                updateBorderPreview();
            }
        }).bounds(centerX + BUTTON_WIDTH / 2 - SMALL_BUTTON_WIDTH, currentY, SMALL_BUTTON_WIDTH, BUTTON_HEIGHT).build();
        this.addRenderableWidget(this.fillDepthPlusButton);

        currentY += SPACING + EXTRA_SPACING;

        // Place Torches Toggle
        this.torchButton = CycleButton.onOffBuilder()
                .withInitialValue(this.placeTorches)
                .create(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT,
                        Component.translatable("gui.easyplatform.place_torches"),
                        (button, value) -> {
                            // Torches and hollow do not affect the preview, so these handlers only
                            // save.
                            this.placeTorches = value;
                            saveCachedSettings();
                        });
        this.addRenderableWidget(this.torchButton);

        currentY += SPACING;

        // Hollow Toggle
        this.hollowButton = CycleButton.onOffBuilder()
                .withInitialValue(this.hollow)
                .create(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT,
                        Component.translatable("gui.easyplatform.hollow"),
                        (button, value) -> {
                            this.hollow = value;
                            saveCachedSettings();
                        });
        this.addRenderableWidget(this.hollowButton);

        // An extra 10 pixels separate the toggles from the confirm and cancel row.
        currentY += SPACING + 10;

        // Confirm and Cancel buttons
        int buttonSpacing = 10;
        // (200 - 10) / 2 = 95, so confirm spans the left 95 pixels, a 10 pixel gap follows, and
        // cancel starts 105 pixels from the left edge.
        int halfButtonWidth = (BUTTON_WIDTH - buttonSpacing) / 2;

        this.confirmButton = Button.builder(Component.translatable("gui.easyplatform.confirm"), button -> onConfirm())
                .bounds(centerX - BUTTON_WIDTH / 2, currentY, halfButtonWidth, BUTTON_HEIGHT)
                .build();
        this.addRenderableWidget(this.confirmButton);

        this.cancelButton = Button.builder(Component.translatable("gui.easyplatform.cancel"), button -> onClose())
                .bounds(centerX - BUTTON_WIDTH / 2 + halfButtonWidth + buttonSpacing, currentY, halfButtonWidth, BUTTON_HEIGHT)
                .build();
        this.addRenderableWidget(this.cancelButton);

        // Applies the clear-above state to the height buttons, because the toggle's callback only
        // fires on a later click.
        updateButtonStates();
    }

    /**
     * Called when a schematic is selected from the list
     */
    void onSchematicSelected(String schematicName) {
        // Called from a list entry click; the field is set first so the save below stores the new
        // name.
        this.selectedSchematic = schematicName;

        // Get the size for this schematic
        SchematicListPacket.SchematicSize size = this.schematicSizes.get(schematicName);
        // A name with no known size falls back to the same square built for "default" from the
        // configured radius.
        if (size == null) {
            // Fallback to default
            int defaultChunkRadius = PlatformConfig.HORIZONTAL_CHUNK_RADIUS.get();
            size = new SchematicListPacket.SchematicSize(
                    defaultChunkRadius,
                    (defaultChunkRadius * 2 + 1) * 16,
                    (defaultChunkRadius * 2 + 1) * 16
            );
        }
        this.currentChunkRadius = size.chunkRadius();

        // Update the border preview with the new size
        int effectiveClearHeight = this.clearAbove ? this.clearHeight : 0;
        // Unlike updateBorderPreview, this also passes the new chunk radius, so the preview grows
        // or shrinks with the schematic.
        ClientBorderRenderer.updateBorderRadius(this.platformPos, this.currentChunkRadius, effectiveClearHeight, this.fillDepth);
        saveCachedSettings();
    }

    /**
     * Keeps the current radius and refreshes only the vertical extents, with a clear height of 0
     * when clearing above is off.
     */
    private void updateBorderPreview() {
        int effectiveClearHeight = this.clearAbove ? this.clearHeight : 0;
        ClientBorderRenderer.updateBorder(this.platformPos, effectiveClearHeight, this.fillDepth);
    }

    /**
     * The null check covers calls made before init has created the buttons; both buttons are
     * created together, so checking one is enough.
     */
    private void updateButtonStates() {
        // Enable/disable clear height adjustment based on clear above toggle
        if (this.clearHeightMinusButton != null) {
            this.clearHeightMinusButton.active = this.clearAbove;
            this.clearHeightPlusButton.active = this.clearAbove;
        }
    }

    /**
     * The highlighted list entry wins over the field, which can still hold a cached name that the
     * list did not contain.
     */
    private void onConfirm() {
        // Get selected schematic from list
        SchematicListWidget.SchematicEntry selected = this.schematicList.getSelected();
        if (selected != null) {
            this.selectedSchematic = selected.getSchematicName();
        }

        // Send packet to server
        PacketDistributor.sendToServer(new PlatformGenerationPacket(
                this.platformPos,
                this.selectedSchematic,
                this.clearAbove,
                this.clearHeight,
                this.fillDepth,
                this.placeTorches,
                this.hollow
        ));

        // Clear cache after confirmation
        PlatformGUICache.removeSettings(this.platformPos);
        // Drops the preview for this position once generation has been requested.
        ClientBorderRenderer.removeBorder(this.platformPos);

        // The base close alone, so the cleared cache is not saved again
        super.onClose();
    }

    /**
     * Cancel and Escape both save the current values, so reopening the screen for the same
     * position restores them.
     */
    @Override
    public void onClose() {
        // The base close runs first and the current values are saved afterwards. Cancel and
        // Escape end here; confirm does not.
        super.onClose();

        // Save cache when closing
        saveCachedSettings();
    }

    /**
     * Labels are placed relative to buttons created in init, so this must not run before init.
     */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;

        // Draw title
        graphics.drawCenteredString(this.font, this.title, centerX, titleY, 0xFFFFFF);

        // Draw schematic list label
        graphics.drawCenteredString(this.font, Component.translatable("gui.easyplatform.schematic_list"), centerX, listLabelY, 0xFFFFFF);

        // Draw clear height
        int clearHeightTextY = this.clearHeightMinusButton.getY() + 5;
        // When clearing above is off, the label shows 0 in grey, matching the 0 sent to the
        // preview.
        int displayClearHeight = this.clearAbove ? this.clearHeight : 0;
        int clearHeightColor = this.clearAbove ? 0x66AAFF : 0x666666;
        graphics.drawCenteredString(this.font,
                Component.translatable("gui.easyplatform.clear_height", displayClearHeight), centerX, clearHeightTextY, clearHeightColor);

        // Draw fill depth
        int fillDepthTextY = this.fillDepthMinusButton.getY() + 5;
        graphics.drawCenteredString(this.font,
                Component.translatable("gui.easyplatform.fill_depth", this.fillDepth), centerX, fillDepthTextY, 0xFFAA33);

        // Draw schematic size info below buttons, above legend
        if (this.selectedSchematic != null) {
            // The size line appears only when the selected name has an entry in schematicSizes.
            SchematicListPacket.SchematicSize size = this.schematicSizes.get(this.selectedSchematic);
            if (size != null) {
                String sizeText;
                if ("default".equals(this.selectedSchematic)) {
                    sizeText = String.format("§7Size: %dx%d (Default)", size.sizeX(), size.sizeZ());
                } else {
                    sizeText = String.format("§7Size: %dx%d (Radius: %d chunks)", size.sizeX(), size.sizeZ(), size.chunkRadius());
                }
                // The size hint sits 8 pixels below the cancel button, and the legend sits 20
                // pixels below it.
                int hintY = this.cancelButton.getY() + this.cancelButton.getHeight() + 8;
                graphics.drawCenteredString(this.font, Component.literal(sizeText), centerX, hintY, 0x888888);
            }
        }

        // Draw legend below buttons
        int legendY = this.cancelButton.getY() + this.cancelButton.getHeight() + 20;
        // The legend is started 80 pixels left of centre, and each swatch is followed 12 pixels
        // later by its label; the Clear swatch uses the same blue as the clear height text.
        int legendX = centerX - 80;
        graphics.drawString(this.font, "■", legendX, legendY, 0x66AAFF);
        graphics.drawString(this.font, "Clear", legendX + 12, legendY, 0x888888);
        graphics.drawString(this.font, "■", legendX + 50, legendY, 0xFFDD00);
        graphics.drawString(this.font, "Platform", legendX + 62, legendY, 0x888888);
        graphics.drawString(this.font, "■", legendX + 115, legendY, 0xFF6622);
        graphics.drawString(this.font, "Fill", legendX + 127, legendY, 0x888888);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }

    /**
     * Widget for selecting schematics from a scrollable list
     */
    public static class SchematicListWidget extends ObjectSelectionList<SchematicListWidget.SchematicEntry> {

        /**
         * The screen passes BUTTON_HEIGHT as the row height and sets the x position after
         * construction.
         */
        public SchematicListWidget(Minecraft minecraft, int width, int height, int y, int itemHeight) {
            super(minecraft, width, height, y, itemHeight);
        }

        public void addSchematicEntry(SchematicEntry entry) {
            this.addEntry(entry);
        }

        @Override
        public int getRowWidth() {
            // Rows are 10 pixels narrower than the list, and the scrollbar sits 5 pixels to the
            // right of them.
            return this.width - 10;
        }

        @Override
        protected int getScrollbarPosition() {
            return this.getRowLeft() + this.getRowWidth() + 5;
        }

        /**
         * One list row per schematic name; it holds its list to compare against the selection and
         * its screen to report clicks.
         */
        public static class SchematicEntry extends ObjectSelectionList.Entry<SchematicEntry> {
            private final String schematicName;
            private final SchematicListWidget parentList;
            private final PlatformConfigScreen parentScreen;

            public SchematicEntry(String schematicName, SchematicListWidget parentList, PlatformConfigScreen parentScreen) {
                this.schematicName = schematicName;
                this.parentList = parentList;
                this.parentScreen = parentScreen;
            }

            public String getSchematicName() {
                return schematicName;
            }

            @Override
            public Component getNarration() {
                return Component.literal(schematicName);
            }

            @Override
            public void render(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                               int mouseX, int mouseY, boolean isMouseOver, float partialTick) {
                // Get translated display name
                String displayText = getDisplayText(width);

                int textColor = 0xFFFFFF;
                // Selected rows get the stronger grey fill and yellow text, hovered rows a fainter
                // fill; a selected row ignores hover.
                if (parentList.getSelected() == this) {
                    textColor = 0xFFFF00; // Yellow for selected
                    guiGraphics.fill(left, top, left + width, top + height, 0x80808080);
                } else if (isMouseOver) {
                    textColor = 0xFFFFAA; // Light yellow for hover
                    guiGraphics.fill(left, top, left + width, top + height, 0x40808080);
                }

                // Center the text vertically and add left padding
                Font font = Minecraft.getInstance().font;
                // Example: a row height of 20 and a line height of 9 give (20 - 9) / 2 = 5, so the
                // text starts 5 pixels below the row top.
                int textY = top + (height - font.lineHeight) / 2;
                guiGraphics.drawString(font, displayText, left + 5, textY, textColor);
            }

            /**
             * Get the display text for this schematic entry.
             * Uses translatable component for built-in schematics.
             */
            private String getDisplayText(int maxWidth) {
                // "default" and built-in schematics with a translation key use translated names;
                // any other name is shown as it is.
                Component displayComponent;

                if ("default".equals(this.schematicName)) {
                    displayComponent = Component.translatable("gui.easyplatform.schematic_default");
                } else if (BuiltInSchematics.isBuiltIn(this.schematicName)) {
                    String translationKey = BuiltInSchematics.getTranslationKey(this.schematicName);
                    if (translationKey != null) {
                        displayComponent = Component.translatable(translationKey);
                    } else {
                        displayComponent = Component.literal(schematicName);
                    }
                } else {
                    displayComponent = Component.literal(schematicName);
                }

                // Cut to fit within the row width minus 10, which leaves room for the 5 pixel left
                // padding used in render.
                return Minecraft.getInstance().font.plainSubstrByWidth(
                        displayComponent.getString(), maxWidth - 10);
            }

            @Override
            public boolean mouseClicked(double mouseX, double mouseY, int button) {
                // Only the left button selects; other buttons return false so the click is not
                // consumed.
                if (button == 0) { // Left click
                    parentList.setSelected(this);
                    parentScreen.onSchematicSelected(this.schematicName);
                    return true;
                }
                return false;
            }
        }
    }
}
