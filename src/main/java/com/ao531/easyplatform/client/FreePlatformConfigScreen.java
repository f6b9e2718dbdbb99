/*
 * Client screen for setting up a free platform at one block position: picking a schematic, the X
 * and Z size, clearing above, fill depth, torches and hollow mode, then sending these choices to
 * the server. Settings are read from FreePlatformGUICache when the screen is constructed and
 * written back after each change, so reopening the screen for the same position restores them
 * until a confirm removes them. Every change that affects the area also refreshes the border
 * preview through ClientBorderRenderer, using a corner derived from the platform block's facing.
 * The schematic list arrives separately through setAvailableSchematics, either before or after
 * init. The nested list widget reports left clicks back to onSchematicSelected.
 */
package com.ao531.easyplatform.client;

import com.ao531.easyplatform.FreePlatformBlock;
import com.ao531.easyplatform.blueprint.BuiltInSchematics;
import com.ao531.easyplatform.network.FreePlatformGenerationPacket;
import com.ao531.easyplatform.network.FreeSchematicListPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Free Platform 配置 GUI 畫面
 */
public class FreePlatformConfigScreen extends Screen {
    
    // UI 尺寸常量
    private static final int BUTTON_HEIGHT = 20;
    /**
     * Vertical step between control rows: a 20-pixel button plus a 4-pixel gap.
     */
    private static final int SPACING = 24;
    private static final int BUTTON_WIDTH = 200;
    /**
     * Width of each - and + button; the two sit at the left and right ends of the 200-pixel
     * column, leaving the middle free for the value label drawn in render.
     */
    private static final int SMALL_BUTTON_WIDTH = 30;
    
    // List height constraints
    private static final int MIN_LIST_HEIGHT = 40;
    /**
     * Bounds for the list height computed in init: on short windows the list shrinks to 40, and it
     * never grows beyond 80.
     */
    private static final int MAX_LIST_HEIGHT = 80;
    
    // 螢幕佈局邊距
    private static final int TOP_MARGIN = 30;
    private static final int BOTTOM_MARGIN = 40;
    
    // 平台尺寸限制
    private static final int MIN_SIZE = 1;
    /**
     * Inclusive range enforced by the size X and Z buttons; values taken from the cache or from a
     * schematic's size are not checked against it.
     */
    private static final int MAX_SIZE = 256;
    
    /**
     * Keys the settings cache, is sent with the generation packet and anchors the border preview.
     */
    private final BlockPos platformPos;
    
    // UI 元件
    private Button confirmButton;
    private Button cancelButton;
    /**
     * Null until init runs; setAvailableSchematics checks this to decide whether to rebuild the
     * list at once or leave that to init.
     */
    private SchematicListWidget schematicList;
    
    // 控制按鈕
    private Button sizeXMinusButton;
    private Button sizeXPlusButton;
    private Button sizeZMinusButton;
    private Button sizeZPlusButton;
    private CycleButton<Boolean> clearAboveButton;
    private Button clearHeightMinusButton;
    private Button clearHeightPlusButton;
    
    private Button fillDepthMinusButton;
    private Button fillDepthPlusButton;
    private CycleButton<Boolean> torchButton;
    private CycleButton<Boolean> hollowButton;
    
    // 資料
    private String selectedSchematic = "free_builtin_gray";
    /**
     * These starting values match the cache defaults and are overwritten by loadCachedSettings in
     * the constructor.
     */
    private int sizeX = 17;
    private int sizeZ = 17;
    private boolean clearAbove = true;
    private int clearHeight = 20;
    private int fillDepth = 5;
    private boolean placeTorches = true;
    private boolean hollow = false;
    
    /**
     * Filled only by setAvailableSchematics; the constructor creates empty containers so the list
     * and size lookups work before the server reply arrives.
     */
    private List<String> availableSchematics;
    private Map<String, FreeSchematicListPacket.SchematicSize> schematicSizes;
    
    // 動態佈局變數
    private int listHeight;
    /**
     * Computed in init and read by render, so the labels line up with the widgets after each
     * resize.
     */
    private int listStartY;
    private int listLabelY;
    private int titleY;
    
    public FreePlatformConfigScreen(BlockPos platformPos) {
        super(Component.translatable("gui.easyplatform.title"));
        this.platformPos = platformPos;
        this.availableSchematics = new ArrayList<>();
        this.schematicSizes = new HashMap<>();
        
        // 從快取中載入設定
        loadCachedSettings();
    }
    
    /**
     * 從快取中載入設定
     */
    private void loadCachedSettings() {
        // Returns the defaults when nothing is cached for this position, so every field is
        // assigned either way.
        FreePlatformGUICache.GUISettings cached = FreePlatformGUICache.getSettings(platformPos);
        this.selectedSchematic = cached.selectedSchematic;
        this.sizeX = cached.sizeX;
        this.sizeZ = cached.sizeZ;
        this.clearAbove = cached.clearAbove;
        this.clearHeight = cached.clearHeight;
        this.fillDepth = cached.fillDepth;
        this.placeTorches = cached.placeTorches;
        this.hollow = cached.hollow;
    }
    
    /**
     * 儲存當前設定到快取中
     */
    private void saveCachedSettings() {
        // Builds a new snapshot on each call; the cache keeps only the latest one per position.
        FreePlatformGUICache.GUISettings settings = new FreePlatformGUICache.GUISettings(
            selectedSchematic, sizeX, sizeZ, clearAbove, clearHeight, fillDepth, placeTorches, hollow);
        FreePlatformGUICache.saveSettings(platformPos, settings);
    }
    
    /**
     * 從伺服端接收到 schematic 列表
     */
    public void setAvailableSchematics(List<String> schematics, Map<String, FreeSchematicListPacket.SchematicSize> sizes) {
        // The entries are copied into the screen's own containers, so later changes to the
        // caller's collections do not reach the screen.
        this.availableSchematics.clear();
        this.availableSchematics.addAll(schematics);
        this.schematicSizes.clear();
        this.schematicSizes.putAll(sizes);
        
        // 更新 UI
        if (schematicList != null) {
            // Before init there is no widget yet; init calls rebuildSchematicList itself and picks
            // up the stored list then.
            rebuildSchematicList();
        }
    }
    
    private void rebuildSchematicList() {
        // Drops the old entries so a repeated server reply does not add duplicates.
        schematicList.children().clear();
        
        SchematicListWidget.SchematicEntry selectedEntry = null;
        
        for (String schematic : availableSchematics) {
            SchematicListWidget.SchematicEntry entry = new SchematicListWidget.SchematicEntry(schematic, schematicList, this);
            schematicList.addSchematicEntry(entry);
            
            if (schematic.equals(selectedSchematic)) {
                selectedEntry = entry;
            }
        }
        
        // Restores the remembered schematic if it is still offered, else falls back to the first
        // entry; setSelected does not go through onSchematicSelected, so the current sizes are
        // kept.
        if (selectedEntry != null) {
            schematicList.setSelected(selectedEntry);
        } else if (!schematicList.children().isEmpty()) {
            schematicList.setSelected(schematicList.children().get(0));
        }
    }
    
    /**
     * Runs when the screen is first shown and again on every window resize, rebuilding all widgets
     * from the current field values, so edits made before a resize are kept.
     */
    @Override
    protected void init() {
        // 計算可用高度
        int centerX = this.width / 2;
        
        // 計算可用空間
        int availableHeight = this.height - TOP_MARGIN - BOTTOM_MARGIN;
        
        // 列表以外 UI 元件的固定總高度
        int fixedContentHeight = 212;
        int listGapToComponents = 8;  // 列表底部到下一個元件的間距
        
        // 確保列表不會太小也不會太大
        int availableForList = availableHeight - fixedContentHeight - listGapToComponents;
        // Example: a window 350 pixels high leaves 350 - 30 - 40 = 280, and subtracting 212 and 8
        // gives 60, inside the 40 to 80 range; at 240 pixels the result is -50, which is raised to
        // 40.
        this.listHeight = Math.max(MIN_LIST_HEIGHT, Math.min(MAX_LIST_HEIGHT, availableForList));
        
        // 設定垂直位置
        this.titleY = 8;  // 標題在頂部留邊距
        // The label sits 14 pixels under the title and the list 12 pixels under the label, so the
        // list starts at y = 34.
        this.listLabelY = titleY + 14;
        this.listStartY = listLabelY + 12;
        
        int currentY = listStartY;
        
        // Schematic 列表
        this.schematicList = new SchematicListWidget(minecraft, BUTTON_WIDTH, listHeight, currentY, 18);
        // Centers the list on the same 200-pixel column as the buttons below it.
        this.schematicList.setX(centerX - BUTTON_WIDTH / 2);
        // Filled before being added, so a list received before init shows at once with the
        // remembered selection.
        rebuildSchematicList();
        addRenderableWidget(this.schematicList);
        currentY += listHeight + listGapToComponents;  // 使用明確的間距
        
        // Size X 控制 ([-] 和 [+] 按鈕與數字在同一行)
        this.sizeXMinusButton = Button.builder(Component.literal("-"), button -> {
            // Each size step stops at the range limit; every accepted change is saved to the cache
            // and redraws the preview, so even a screen left without confirming keeps the latest
            // values.
            if (sizeX > MIN_SIZE) {
                sizeX--;
                saveCachedSettings();
                updateBorderPreview();
            }
        }).bounds(centerX - BUTTON_WIDTH / 2, currentY, SMALL_BUTTON_WIDTH, BUTTON_HEIGHT).build();
        addRenderableWidget(this.sizeXMinusButton);
        
        this.sizeXPlusButton = Button.builder(Component.literal("+"), button -> {
            if (sizeX < MAX_SIZE) {
                sizeX++;
                saveCachedSettings();
                updateBorderPreview();
            }
        }).bounds(centerX + BUTTON_WIDTH / 2 - SMALL_BUTTON_WIDTH, currentY, SMALL_BUTTON_WIDTH, BUTTON_HEIGHT).build();
        addRenderableWidget(this.sizeXPlusButton);
        currentY += SPACING;
        
        // Size Z 控制 ([-] 和 [+] 按鈕與數字在同一行)
        this.sizeZMinusButton = Button.builder(Component.literal("-"), button -> {
            if (sizeZ > MIN_SIZE) {
                sizeZ--;
                saveCachedSettings();
                updateBorderPreview();
            }
        }).bounds(centerX - BUTTON_WIDTH / 2, currentY, SMALL_BUTTON_WIDTH, BUTTON_HEIGHT).build();
        addRenderableWidget(this.sizeZMinusButton);
        
        this.sizeZPlusButton = Button.builder(Component.literal("+"), button -> {
            if (sizeZ < MAX_SIZE) {
                sizeZ++;
                saveCachedSettings();
                updateBorderPreview();
            }
        }).bounds(centerX + BUTTON_WIDTH / 2 - SMALL_BUTTON_WIDTH, currentY, SMALL_BUTTON_WIDTH, BUTTON_HEIGHT).build();
        addRenderableWidget(this.sizeZPlusButton);
        currentY += SPACING;
        
        // Clear Above
        this.clearAboveButton = CycleButton.onOffBuilder()
            .withInitialValue(clearAbove)
            .create(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT,
                Component.translatable("gui.easyplatform.clear_above"),
                (button, value) -> {
                    // Toggling clearAbove enables or disables the clear height buttons before
                    // saving and redrawing, since the preview height becomes 0 when it is off.
                    clearAbove = value;
                    updateButtonStates();
                    saveCachedSettings();
                    updateBorderPreview();
                });
        addRenderableWidget(this.clearAboveButton);
        currentY += SPACING;
        
        // Clear Height 控制 ([-] 和 [+] 按鈕與數字在同一行)
        this.clearHeightMinusButton = Button.builder(Component.literal("-"), button -> {
            // Clear height and fill depth both use the range 0 to 100, unlike the 1 to 256 size
            // range.
            if (clearHeight > 0) {
                clearHeight--;
                saveCachedSettings();
                updateBorderPreview();
            }
        }).bounds(centerX - BUTTON_WIDTH / 2, currentY, SMALL_BUTTON_WIDTH, BUTTON_HEIGHT).build();
        addRenderableWidget(this.clearHeightMinusButton);
        
        this.clearHeightPlusButton = Button.builder(Component.literal("+"), button -> {
            if (clearHeight < 100) {
                clearHeight++;
                saveCachedSettings();
                updateBorderPreview();
            }
        }).bounds(centerX + BUTTON_WIDTH / 2 - SMALL_BUTTON_WIDTH, currentY, SMALL_BUTTON_WIDTH, BUTTON_HEIGHT).build();
        addRenderableWidget(this.clearHeightPlusButton);
        currentY += SPACING;
        
        // Fill Depth 控制 ([-] 和 [+] 按鈕與數字在同一行)
        this.fillDepthMinusButton = Button.builder(Component.literal("-"), button -> {
            if (fillDepth > 0) {
                fillDepth--;
                saveCachedSettings();
                updateBorderPreview();
            }
        }).bounds(centerX - BUTTON_WIDTH / 2, currentY, SMALL_BUTTON_WIDTH, BUTTON_HEIGHT).build();
        addRenderableWidget(this.fillDepthMinusButton);
        
        this.fillDepthPlusButton = Button.builder(Component.literal("+"), button -> {
            if (fillDepth < 100) {
                fillDepth++;
                saveCachedSettings();
                updateBorderPreview();
            }
        }).bounds(centerX + BUTTON_WIDTH / 2 - SMALL_BUTTON_WIDTH, currentY, SMALL_BUTTON_WIDTH, BUTTON_HEIGHT).build();
        addRenderableWidget(this.fillDepthPlusButton);
        currentY += SPACING;
        
        // Place Torches
        this.torchButton = CycleButton.onOffBuilder()
            .withInitialValue(placeTorches)
            .create(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT,
                Component.translatable("gui.easyplatform.place_torches"),
                (button, value) -> {
                    // Torches and hollow mode do not change the border preview, so these callbacks
                    // only save.
                    placeTorches = value;
                    saveCachedSettings();
                });
        addRenderableWidget(this.torchButton);
        currentY += SPACING;
        
        // Hollow
        this.hollowButton = CycleButton.onOffBuilder()
            .withInitialValue(hollow)
            .create(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT,
                Component.translatable("gui.easyplatform.hollow"),
                (button, value) -> {
                    hollow = value;
                    saveCachedSettings();
                });
        addRenderableWidget(this.hollowButton);
        // The extra 6 pixels set the confirm and cancel row apart from the options.
        currentY += SPACING + 6;
        
        // 按鈕 - 使用完整的按鈕寬度
        int buttonSpacing = 10;
        // Both buttons share the 200-pixel width with a 10-pixel gap: (200 - 10) / 2 = 95 each,
        // and cancel starts 105 pixels right of the column's left edge.
        int halfButtonWidth = (BUTTON_WIDTH - buttonSpacing) / 2;
        
        // Confirm sends the generation request; cancel goes through onClose, which saves the
        // current values.
        this.confirmButton = Button.builder(Component.translatable("gui.easyplatform.confirm"), button -> onConfirm())
            .bounds(centerX - BUTTON_WIDTH / 2, currentY, halfButtonWidth, BUTTON_HEIGHT).build();
        addRenderableWidget(this.confirmButton);
        
        this.cancelButton = Button.builder(Component.translatable("gui.easyplatform.cancel"), button -> onClose())
            .bounds(centerX - BUTTON_WIDTH / 2 + halfButtonWidth + buttonSpacing, currentY, halfButtonWidth, BUTTON_HEIGHT).build();
        addRenderableWidget(this.cancelButton);
        
        // Applies the starting enabled state of the clear height buttons and draws the first
        // preview, since the callbacks above only run on clicks.
        updateButtonStates();
        updateBorderPreview();
    }
    
    /**
     * 當選擇 schematic 時調用
     */
    void onSchematicSelected(String schematicName) {
        // Called from a left click on a list entry.
        this.selectedSchematic = schematicName;
        
        // 處理內建方塊的尺寸
        if (BuiltInSchematics.isFreeBuiltIn(schematicName)) {
            // Built-in entries take their footprint from getFreeSize, reading X from index 0 and Z
            // from index 2; other names use the size sent by the server, and a name without one
            // keeps the current size.
            int[] size = BuiltInSchematics.getFreeSize();
            this.sizeX = size[0];
            this.sizeZ = size[2];
        } else {
            // 從伺服端取得尺寸
            FreeSchematicListPacket.SchematicSize size = schematicSizes.get(schematicName);
            if (size != null) {
                this.sizeX = size.sizeX();
                this.sizeZ = size.sizeZ();
            }
        }
        saveCachedSettings();
        updateBorderPreview();
    }
    
    /**
     * 更新邊界預覽
     */
    private void updateBorderPreview() {
        // 計算有效的清除高度
        int effectiveClearHeight = clearAbove ? clearHeight : 0;
        
        // 計算角落位置（右鍵點擊的位置是真正的角落）
        BlockPos corner = calculateCornerPosition(platformPos, sizeX, sizeZ);
        
        // The preview gets a clear height of 0 when clearing above is off, matching the value
        // shown in render.
        ClientBorderRenderer.updateFreeBorderByPlatformPos(
            platformPos, corner, sizeX, sizeZ, effectiveClearHeight, fillDepth
        );
    }
    
    /**
     * 根據平台方塊位置、朝向和尺寸計算角落位置
     */
    private BlockPos calculateCornerPosition(BlockPos blockPos, int sizeX, int sizeZ) {
        // Without a loaded level, or when the block at the position is not a free platform block,
        // the platform position itself serves as the corner.
        if (minecraft == null || minecraft.level == null) {
            return blockPos;
        }
        
        BlockState state = minecraft.level.getBlockState(blockPos);
        if (!(state.getBlock() instanceof FreePlatformBlock)) {
            return blockPos;
        }
        
        // NORTH uses the block itself; SOUTH shifts back by size - 1 on both X and Z, EAST on X
        // only and WEST on Z only. Example: facing SOUTH at 17 by 17 gives an offset of (-16, 0,
        // -16), while facing EAST gives (-16, 0, 0).
        Direction facing = state.getValue(FreePlatformBlock.FACING);
        
        BlockPos corner;
        switch (facing) {
            case NORTH:
                corner = blockPos;
                break;
            case SOUTH:
                corner = blockPos.offset(-(sizeX - 1), 0, -(sizeZ - 1));
                break;
            case EAST:
                corner = blockPos.offset(-(sizeX - 1), 0, 0);
                break;
            case WEST:
                corner = blockPos.offset(0, 0, -(sizeZ - 1));
                break;
            // Any other facing value keeps the block position.
            default:
                corner = blockPos;
                break;
        }
        
        return corner;
    }
    
    private void updateButtonStates() {
        // Guards calls made before init has created the buttons; both clear height buttons are
        // created together, so checking one is enough.
        if (clearHeightMinusButton != null) {
            clearHeightMinusButton.active = clearAbove;
            clearHeightPlusButton.active = clearAbove;
        }
    }
    
    private void onConfirm() {
        // 從列表取得選擇的 schematic
        SchematicListWidget.SchematicEntry selected = schematicList.getSelected();
        // A selected entry takes priority over the stored name; with an empty list the stored name
        // is sent unchanged.
        if (selected != null) {
            selectedSchematic = selected.getSchematicName();
        }
        
        // 發送生成封包（使用 GUI 中設定的高度值）
        PacketDistributor.sendToServer(new FreePlatformGenerationPacket(
            platformPos,
            selectedSchematic,
            sizeX,
            sizeZ,
            clearAbove,
            clearHeight,
            fillDepth,
            placeTorches,
            hollow
        ));
        
        // 清除快取並關閉
        FreePlatformGUICache.removeSettings(platformPos);
        // Drops the preview for this position once the request has been sent.
        ClientBorderRenderer.removeFreeBorder(platformPos);
        // The base close alone, so the cleared cache is not saved again
        super.onClose();
    }
    
    @Override
    public void onClose() {
        // Cancel and Escape write the current values to the cache here; confirm does not.
        super.onClose();
        // 儲存當前設定以供下次使用
        saveCachedSettings();
    }
    
    /**
     * 渲染標題、數值標籤與顏色圖例
     */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Widgets are drawn first so the labels below appear on top of them.
        super.render(graphics, mouseX, mouseY, partialTick);
        
        int centerX = this.width / 2;
        
        // 渲染標題
        graphics.drawCenteredString(font, this.title, centerX, titleY, 0xFFFFFF);
        graphics.drawCenteredString(font, Component.translatable("gui.easyplatform.schematic_list"), centerX, listLabelY, 0xFFFFFF);
        
        // 渲染控制按鈕的說明文字（在按鈕與文字同行）
        // Size X
        int sizeXTextY = sizeXMinusButton.getY() + 5;  // 按鈕中央
        graphics.drawCenteredString(font, Component.translatable("gui.easyplatform.size_x", sizeX), centerX, sizeXTextY, 0x55FF55);
        
        // Size Z
        int sizeZTextY = sizeZMinusButton.getY() + 5;  // 按鈕中央
        graphics.drawCenteredString(font, Component.translatable("gui.easyplatform.size_z", sizeZ), centerX, sizeZTextY, 0x55FF55);
        
        // Clear Height
        int clearHeightTextY = clearHeightMinusButton.getY() + 5;  // 按鈕中央
        // 當Clear Above為false時，顯示高度為0
        int displayClearHeight = clearAbove ? clearHeight : 0;
        int clearHeightColor = clearAbove ? 0x66AAFF : 0x666666;  // 被禁用時顯示灰色
        graphics.drawCenteredString(font, Component.translatable("gui.easyplatform.clear_height", displayClearHeight), centerX, clearHeightTextY, clearHeightColor);
        
        // Fill Depth
        int fillDepthTextY = fillDepthMinusButton.getY() + 5;  // 按鈕中央
        graphics.drawCenteredString(font, Component.translatable("gui.easyplatform.fill_depth", fillDepth), centerX, fillDepthTextY, 0xFFAA33);
        
        // 在底部添加顏色圖例
        int legendY = cancelButton.getY() + cancelButton.getHeight() + 8;
        // The legend row sits 8 pixels under the cancel button and starts 80 pixels left of
        // center; each colored square is followed by its word 12 pixels to the right.
        int legendX = centerX - 80;
        
        graphics.drawString(font, "■", legendX, legendY, 0x66AAFF);
        graphics.drawString(font, "Clear", legendX + 12, legendY, 0x888888);
        
        graphics.drawString(font, "■", legendX + 50, legendY, 0xFFDD00);
        graphics.drawString(font, "Platform", legendX + 62, legendY, 0x888888);
        
        graphics.drawString(font, "■", legendX + 115, legendY, 0xFF6622);
        graphics.drawString(font, "Fill", legendX + 127, legendY, 0x888888);
    }
    
    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }
    
    /**
     * Schematic 列表元件
     */
    public static class SchematicListWidget extends ObjectSelectionList<SchematicListWidget.SchematicEntry> {
        
        /**
         * Rows are 18 pixels high as passed from init, and the widget spans the 200-pixel column.
         */
        public SchematicListWidget(Minecraft minecraft, int width, int height, int y, int itemHeight) {
            super(minecraft, width, height, y, itemHeight);
        }
        
        /**
         * Exposes the protected addEntry so the screen can fill the list.
         */
        public void addSchematicEntry(SchematicEntry entry) {
            addEntry(entry);
        }
        
        @Override
        public int getRowWidth() {
            // 增加左右邊距，讓滾動條不會緊貼在內容上
            return this.width - 10;
        }
        
        @Override
        protected int getScrollbarPosition() {
            // 將滾動條往右移動一些，增加與內容的距離
            return this.getRowLeft() + this.getRowWidth() + 5;
        }
        
        public static class SchematicEntry extends ObjectSelectionList.Entry<SchematicEntry> {
            /**
             * Each entry holds its list, to compare with the current selection when drawing, and
             * its screen, to report clicks.
             */
            private final String schematicName;
            private final SchematicListWidget parentList;
            private final FreePlatformConfigScreen parentScreen;
            
            public SchematicEntry(String schematicName, SchematicListWidget parentList, FreePlatformConfigScreen parentScreen) {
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
            public void render(GuiGraphics graphics, int index, int top, int left, int width, int height,
                             int mouseX, int mouseY, boolean isMouseOver, float partialTick) {
                // 渲染顯示的 schematic 名稱
                String displayText = getDisplayText(width);
                int textColor = 0xFFFFFF;
                
                // 如果選中或滑鼠懸停，渲染帶半透明背景的文字
                if (parentList.getSelected() == this) {
                    textColor = 0xFFFF00;
                    // Semi-transparent grey: alpha 0x80 for the selected row and 0x40 for a
                    // hovered one.
                    graphics.fill(left, top, left + width, top + height, 0x80808080);
                } else if (isMouseOver) {
                    textColor = 0xFFFFAA;
                    graphics.fill(left, top, left + width, top + height, 0x40808080);
                }
                
                // Text starts 5 pixels in from the row's left edge and is centered vertically in
                // the row height.
                graphics.drawString(Minecraft.getInstance().font, displayText, 
                    left + 5, top + (height - Minecraft.getInstance().font.lineHeight) / 2, textColor);
            }
            
            /**
             * Picks the label, then cuts it with plainSubstrByWidth to maxWidth - 10, which leaves
             * room for the 5-pixel inset on each side used when drawing.
             */
            private String getDisplayText(int maxWidth) {
                Component displayComponent;
                
                // 如果是內建 schematic，使用翻譯鍵
                if (BuiltInSchematics.isFreeBuiltIn(schematicName)) {
                    // Built-ins show a translated name when a key exists and fall back to the raw
                    // name otherwise; server schematics always show the raw name.
                    String translationKey = BuiltInSchematics.getFreeTranslationKey(schematicName);
                    if (translationKey != null) {
                        displayComponent = Component.translatable(translationKey);
                    } else {
                        displayComponent = Component.literal(schematicName);
                    }
                } else {
                    displayComponent = Component.literal(schematicName);
                }
                
                // 為了適應文字寬度進行截斷 (考慮左右邊距各5像素)
                return Minecraft.getInstance().font.plainSubstrByWidth(displayComponent.getString(), maxWidth - 10);
            }
            
            @Override
            public boolean mouseClicked(double mouseX, double mouseY, int button) {
                // Only button 0, the left button, selects the entry and tells the screen; other
                // buttons return false, so the click is not consumed here.
                if (button == 0) { // 左鍵點擊
                    parentList.setSelected(this);
                    parentScreen.onSchematicSelected(schematicName);
                    return true;
                }
                return false;
            }
        }
    }
}
