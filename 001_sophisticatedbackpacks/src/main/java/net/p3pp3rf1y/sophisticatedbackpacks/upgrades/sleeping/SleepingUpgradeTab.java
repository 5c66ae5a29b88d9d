/*
 * Client tab for the sleeping upgrade with two toggle buttons: one deploys or picks up the bag and
 * one switches key interaction. Each button reads its displayed state from the upgrade wrapper
 * and, on click, calls the container method that sends the matching message to the server, so the
 * click itself does not change what is shown.
 */
package net.p3pp3rf1y.sophisticatedbackpacks.upgrades.sleeping;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedbackpacks.SophisticatedBackpacks;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeSettingsTab;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonDefinition;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonDefinitions;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ToggleButton;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.TextureBlitData;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.UV;

public class SleepingUpgradeTab extends UpgradeSettingsTab<SleepingUpgradeContainer> {
	private static ToggleButton.StateData state(int column, Component... tooltip) {
		// All icons come from one 64 by 16 sheet of 16-pixel squares; column n picks the square
		// starting at u = n * 16, e.g. column 2 starts at 32.
		return new ToggleButton.StateData(
				new TextureBlitData(SophisticatedBackpacks.getRL("textures/gui/sleeping_buttons.png"), new Position(1, 1), new Dimension(64, 16), new UV(column * 16, 0), Dimension.SQUARE_16),
				tooltip
		);
	}

	private static final Component KEY_TOOLTIP_DETAIL = Component.m_237110_(
			"sleeping.sophisticatedbackpacks.key_detail",
			Component.m_237115_("key.sophisticatedbackpacks.inventory_interaction")
	).m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC);
	/**
	 * The deployed state shows the pick-up icon from column 1, and the undeployed state shows the
	 * deploy icon from column 0.
	 */
	private static final ButtonDefinition.Toggle<Boolean> ACTION = ButtonDefinitions.createToggleButtonDefinition(ButtonDefinitions.getBooleanStateData(
			state(1, Component.m_237115_("sleeping.sophisticatedbackpacks.pick_up")),
			state(0, Component.m_237115_("sleeping.sophisticatedbackpacks.deploy"))
	));
	/**
	 * Both key states share the detail line, which names the inventory-interaction key binding in
	 * dark grey italics.
	 */
	private static final ButtonDefinition.Toggle<Boolean> KEY = ButtonDefinitions.createToggleButtonDefinition(ButtonDefinitions.getBooleanStateData(
			state(2, Component.m_237115_("sleeping.sophisticatedbackpacks.key_enabled"), KEY_TOOLTIP_DETAIL),
			state(3, Component.m_237115_("sleeping.sophisticatedbackpacks.key_disabled"), KEY_TOOLTIP_DETAIL)
	));

	/**
	 * The x and y offsets are read when this field is initialised, which happens after the
	 * superclass constructor has set them.
	 */
	private final ToggleButton<Boolean> deployPackButton = new ToggleButton<>(new Position(x + 3, y + 24), ACTION,
			b -> getContainer().performAction(), () -> getContainer().getUpgradeWrapper().isDeployed());
	private final ToggleButton<Boolean> keyInteractionButton = new ToggleButton<>(new Position(x + 23, y + 24), KEY,
			b -> getContainer().toggleKeyInteraction(), () -> getContainer().getUpgradeWrapper().isKeyInteractionEnabled());

	public SleepingUpgradeTab(SleepingUpgradeContainer container, Position position, StorageScreenBase<?> screen) {
		super(container, position, screen, Component.m_237115_("item.sophisticatedbackpacks.sleeping_upgrade"),
				Component.m_237115_("gui.sophisticatedbackpacks.upgrades.sleeping.tooltip"));
		addHideableChild(deployPackButton);
		addHideableChild(keyInteractionButton);
	}

	public ToggleButton<Boolean> getDeployPackButton() {
		return deployPackButton;
	}

	public ToggleButton<Boolean> getKeyInteractionButton() {
		return keyInteractionButton;
	}

	@Override
	protected void moveSlotsToTab() {
		// The tab has no item slots to move.
	}
}
