/*
 * Applies server-wide boosters to player events, reading each booster's level from the static
 * counters on BoosterCMD at the moment the event fires. The boosters cover flight after game mode
 * changes, world changes, respawns and joins; multiplied experience; extra items from ores;
 * multiplied mob drops; and a mining-haste effect. Most handlers treat a zero counter as an
 * inactive booster. It also handles buying in an inventory titled "Booster Shop": it charges
 * through the economy in Main.eco and credits BoosterCounter. The handlers share only the fixed
 * table boosterAmounts, filled once by the static initializer at the bottom.
 */
package de.torvoDor.booster;

import de._JuL1En_.bt.main.BoosterCounter;
import de._JuL1En_.bt.main.Main;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class BoosterListener implements Listener{
	
	/**
	 * Owning plugin: it supplies the config read by the respawn, join and shop handlers and owns
	 * every scheduled task.
	 */
	private Main plugin;
	
	public BoosterListener(Main plugin) {
		this.plugin = plugin;
		// The constructor registers itself, so a second instance would add a second set of
		// handlers and each event would then run twice.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	/**
	 * With the fly booster on, flight is set from a task that runs after the event has finished,
	 * so the game mode switch itself cannot overwrite the flag set here.
	 */
	@EventHandler
	public void onGameModeChange(PlayerGameModeChangeEvent e) {
		Player player = e.getPlayer();

		if (isNonZero(BoosterCMD.FlyB)) {
			Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				public void run() {
					// flyFlag holds 1 and nothing changes it, so this branch always grants flight.
					if(flyFlag[0] != 0) {
						player.setAllowFlight(true);
					} else {
						player.setAllowFlight(false);
					}
				}

				private static int[] flyFlag;

				static {
					flyFlag = new int[1];
					flyFlag[0] = 1;
				}
			});
		} else {
			// boosterAmounts[1] is 0, so with the fly booster off this always revokes flight, in
			// every game mode including creative.
			if (boosterAmounts[1] != 0) {
				player.setAllowFlight(true);
			} else {
				player.setAllowFlight(false);
			}
		}
	}

	/**
	 * Same delayed flight grant as on a game mode change, plus a notice to the player each time
	 * they change world while the booster is active.
	 */
	@EventHandler
	public void onWorldChange(PlayerChangedWorldEvent e) {
		Player player = e.getPlayer();
		if (isNonZero(BoosterCMD.FlyB)) {
			Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				public void run() {
					if(flyNoticeFlag[0] != 0) {
						player.setAllowFlight(true);
					} else {
						player.setAllowFlight(false);
					}
					player.sendMessage(Main.Prefix + "§aDer Fly-Booster ist noch aktiv, du kannst nun wieder fliegen!");
				}

				private static int[] flyNoticeFlag;

				static {
					flyNoticeFlag = new int[1];
					flyNoticeFlag[0] = 1;
				}
			});
		} else {
			// The condition reads as survival or adventure: only those players lose flight when
			// the booster is off, while creative and spectator players are left as they are.
			if (!isNotSame(player.getGameMode(), GameMode.SURVIVAL) || isSame(player.getGameMode(), GameMode.ADVENTURE)) {
				if (boosterAmounts[1] != 0) {
					player.setAllowFlight(true);
				} else {
					player.setAllowFlight(false);
				}
			}
		}
	}

	@EventHandler
	public void onXPBooster(PlayerExpChangeEvent e) {
		if (isNonZero(BoosterCMD.XPB)) {
			// faktor is the counter plus one. With XPB = 2, an orb worth 5 points gives 5 × 3 =
			// 15.
			int faktor = BoosterCMD.XPB + boosterAmounts[0];
			e.setAmount(e.getAmount() * faktor);
		}
	}

	@EventHandler
	public void onRespawn(PlayerRespawnEvent e) {
		// Seconds from the Break-Booster config section, multiplied below by 20 ticks per second
		// for the potion duration; 60 gives 1200 ticks.
		int timeinsec = plugin.getConfig().getInt("Break-Booster.time_in_sec");
		Player player = e.getPlayer();
		if (isNonZero(BoosterCMD.FlyB)) {
			// boosterAmounts[0] is 1, so an active fly booster always restores flight after a
			// respawn.
			if (boosterAmounts[0] != 0) {
				player.setAllowFlight(true);
			} else {
				player.setAllowFlight(false);
			}
		} else {
			if (!isNotSame(player.getGameMode(), GameMode.SURVIVAL) || isSame(player.getGameMode(), GameMode.ADVENTURE)) {
				if (boosterAmounts[1] != 0) {
					player.setAllowFlight(true);
				} else {
					player.setAllowFlight(false);
				}
			}
		}
		// Haste is added from a task on a later tick rather than inside the event. An amplifier of
		// 50 means effect level 51, lasting timeinsec seconds.
		if (isNonZero(BoosterCMD.BreakB)) {
			Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				public void run() {
					player.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING,
							timeinsec * breakEffect[0], breakEffect[1]));
				}

				private static int[] breakEffect;

				// [0]: ticks per second, [1]: effect amplifier
				private static void initBreakEffect() {
					breakEffect = new int[2];
					breakEffect[0] = 20;
					breakEffect[1] = 50;
				}

				static {
					initBreakEffect();
				}
			});
		} else {
			// Without the break booster, haste is removed from the player whatever its source,
			// including beacons or potions.
			player.removePotionEffect(PotionEffectType.FAST_DIGGING);
		}
	}

	// A break that another plugin cancelled, for example in a protected area, is left alone.
	@EventHandler(ignoreCancelled = true)
	public void onDropBooster(BlockBreakEvent e) {
		try {
			// An ore that the held item cannot mine drops nothing, boosted or not. An empty hand has
			// no item meta, so getItemMeta() returns null there. The NullPointerException is caught
			// below and the block drops normally.
			if (isSame(e.getPlayer().getGameMode(), GameMode.SURVIVAL) && isNonZero(BoosterCMD.DropB)
					&& !e.getBlock().getDrops(e.getPlayer().getInventory().getItemInHand()).isEmpty()) {

				// silkTouch is 1 when the held item carries Silk Touch; such breaks skip every
				// branch, so the player gets the ore block through the normal drop.
				int silkTouch = e.getPlayer().getInventory().getItemInHand().getItemMeta()
						.hasEnchant(Enchantment.SILK_TOUCH) ? 1 : 0;

				if (isZero(silkTouch)) {
					if (isSame(e.getBlock().getType(), Material.IRON_ORE)) {
						// amount is the counter plus one: with DropB = 2 the player gets 3 iron
						// ingots plus an orb worth 1 experience, taken from boosterAmounts[0].
						int amount = BoosterCMD.DropB + boosterAmounts[0];
						ItemStack item = new ItemStack(Material.IRON_INGOT, amount);
						ExperienceOrb xp = (ExperienceOrb) e.getBlock().getWorld()
								.spawnEntity(e.getBlock().getLocation(), EntityType.EXPERIENCE_ORB);
						xp.setExperience(boosterAmounts[0]);
						e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), item);
						// The block is turned to air only after the boosted items are dropped,
						// leaving the break nothing of its own to drop.
						e.getBlock().setType(Material.AIR);
					} else if (isSame(e.getBlock().getType(), Material.GOLD_ORE)) {
						int amount = BoosterCMD.DropB + boosterAmounts[0];
						ItemStack item = new ItemStack(Material.GOLD_INGOT, amount);
						ExperienceOrb xp = (ExperienceOrb) e.getBlock().getWorld()
								.spawnEntity(e.getBlock().getLocation(), EntityType.EXPERIENCE_ORB);
						xp.setExperience(boosterAmounts[0]);
						e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), item);
						e.getBlock().setType(Material.AIR);
					} else if (isSame(e.getBlock().getType(), Material.COAL_ORE)) {
						int amount = BoosterCMD.DropB + boosterAmounts[0];
						ItemStack item = new ItemStack(Material.COAL, amount);
						ExperienceOrb xp = (ExperienceOrb) e.getBlock().getWorld()
								.spawnEntity(e.getBlock().getLocation(), EntityType.EXPERIENCE_ORB);
						xp.setExperience(boosterAmounts[0]);
						e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), item);
						e.getBlock().setType(Material.AIR);
					} else if (isSame(e.getBlock().getType(), Material.DIAMOND_ORE)) {
						int amount = BoosterCMD.DropB + boosterAmounts[0];
						ItemStack item = new ItemStack(Material.DIAMOND, amount);
						ExperienceOrb xp = (ExperienceOrb) e.getBlock().getWorld()
								.spawnEntity(e.getBlock().getLocation(), EntityType.EXPERIENCE_ORB);
						xp.setExperience(boosterAmounts[0]);
						e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), item);
						e.getBlock().setType(Material.AIR);
					} else if (isSame(e.getBlock().getType(), Material.EMERALD_ORE)) {
						int amount = BoosterCMD.DropB + boosterAmounts[0];
						ItemStack item = new ItemStack(Material.EMERALD, amount);
						ExperienceOrb xp = (ExperienceOrb) e.getBlock().getWorld()
								.spawnEntity(e.getBlock().getLocation(), EntityType.EXPERIENCE_ORB);
						xp.setExperience(boosterAmounts[0]);
						e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), item);
						e.getBlock().setType(Material.AIR);
					} else if (isSame(e.getBlock().getType(), Material.LAPIS_ORE)) {
						int amount = BoosterCMD.DropB + boosterAmounts[0];
						ItemStack item = new ItemStack(Material.LAPIS_LAZULI, amount);
						ExperienceOrb xp = (ExperienceOrb) e.getBlock().getWorld()
								.spawnEntity(e.getBlock().getLocation(), EntityType.EXPERIENCE_ORB);
						xp.setExperience(boosterAmounts[0]);
						e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), item);
						e.getBlock().setType(Material.AIR);
					} else if (isSame(e.getBlock().getType(), Material.REDSTONE_ORE)) {
						int amount = BoosterCMD.DropB + boosterAmounts[0];
						// Redstone adds boosterAmounts[2], which is 4, on top of the base amount:
						// DropB = 2 yields 3 + 4 = 7 dust.
						ItemStack item = new ItemStack(Material.REDSTONE, amount + boosterAmounts[2]);
						ExperienceOrb xp = (ExperienceOrb) e.getBlock().getWorld()
								.spawnEntity(e.getBlock().getLocation(), EntityType.EXPERIENCE_ORB);
						xp.setExperience(boosterAmounts[0]);
						e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), item);
						e.getBlock().setType(Material.AIR);
					} else if (isSame(e.getBlock().getType(), Material.NETHER_QUARTZ_ORE)) {
						int amount = BoosterCMD.DropB + boosterAmounts[0];
						// Quartz gets the same extra 4 as redstone.
						ItemStack item = new ItemStack(Material.QUARTZ, amount + boosterAmounts[2]);
						ExperienceOrb xp = (ExperienceOrb) e.getBlock().getWorld()
								.spawnEntity(e.getBlock().getLocation(), EntityType.EXPERIENCE_ORB);
						xp.setExperience(boosterAmounts[0]);
						e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), item);
						e.getBlock().setType(Material.AIR);
					} else if (isSame(e.getBlock().getType(), Material.NETHER_GOLD_ORE)) {
						int amount = BoosterCMD.DropB + boosterAmounts[0];
						// Nether gold adds boosterAmounts[3], which is 2, so DropB = 2 yields 3 +
						// 2 = 5 nuggets.
						ItemStack item = new ItemStack(Material.GOLD_NUGGET, amount + boosterAmounts[3]);
						ExperienceOrb xp = (ExperienceOrb) e.getBlock().getWorld()
								.spawnEntity(e.getBlock().getLocation(), EntityType.EXPERIENCE_ORB);
						xp.setExperience(boosterAmounts[0]);
						e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), item);
						e.getBlock().setType(Material.AIR);
					}
				}
			}
		} catch (NullPointerException npe) {
			return;
		} catch (ClassCastException cce) {
			// The orb cast comes before any item is dropped, so when it fails the stack trace is
			// logged and the block breaks with its normal drops.
			cce.printStackTrace();
		}
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		int timeinsec = plugin.getConfig().getInt("Break-Booster.time_in_sec");
		Player player = e.getPlayer();
		if (isNonZero(BoosterCMD.FlyB)) {
			// As on respawn, boosterAmounts[0] is 1, so an active fly booster always restores
			// flight and the player is told so.
			if (boosterAmounts[0] != 0) {
				player.setAllowFlight(true);
				player.sendMessage(Main.Prefix + "§aDer Fly-Booster ist noch aktiv, du kannst nun wieder fliegen!");
			} else {
				player.setAllowFlight(false);
			}
		} else {
			if (!isNotSame(player.getGameMode(), GameMode.SURVIVAL) || isSame(player.getGameMode(), GameMode.ADVENTURE)) {
				if (boosterAmounts[1] != 0) {
					player.setAllowFlight(true);
				} else {
					player.setAllowFlight(false);
				}
			}
		}
		// Unlike respawn, haste on join needs BreakB to equal exactly 1 (boosterAmounts[0]). Any
		// other value, including higher levels, removes the effect instead.
		if (isEqual(BoosterCMD.BreakB, boosterAmounts[0])) {
			Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				public void run() {
					player.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING,
							timeinsec * joinEffect[0], joinEffect[1]));
				}

				private static int[] joinEffect;

				// [0]: ticks per second, [1]: effect amplifier
				private static void initJoinEffect() {
					joinEffect = new int[2];
					joinEffect[0] = 20;
					joinEffect[1] = 50;
				}

				static {
					initJoinEffect();
				}
			});
		} else {
			player.removePotionEffect(PotionEffectType.FAST_DIGGING);
		}
	}

	@EventHandler
	public void onClick(InventoryClickEvent e) {
		PluginManager pm = Bukkit.getServer().getPluginManager();
		// getPlugin returns null when Vault is not installed. The resulting NullPointerException
		// is caught by the outer handler, which leaves the click untouched.
		Plugin vault = pm.getPlugin("Vault");
		try {
			if (isNonZero(vault.isEnabled() ? 1 : 0)) {
				if (isNotNull(e.getCurrentItem()) && isNotNull(e.getClickedInventory())) {
					// The cast assumes the clicking entity is a Player; any other HumanEntity
					// would throw here.
					Player player = (Player) e.getWhoClicked();
					String not_enough = "";
					String block1 = "";
					String block2 = "";
					String block3 = "";

					String mes1 = "";
					int p1 = 0;

					String mes2 = "";
					int p2 = 0;

					String mes3 = "";
					int p3 = 0;

					int Booster1 = 0;
					int Booster2 = 0;
					int Booster3 = 0;

					// Shop strings and prices are read from the config again on every click. A
					// missing string key makes getString return null, and the replace call then
					// throws into the outer catch.
					not_enough = plugin.getConfig()
							.getString("Booster-Shop.not_enough_money").replace("&", "§");

					block1 = plugin.getConfig()
							.getString("Booster-Shop.Block_1.block_message_1").replace("&", "§");
					block2 = plugin.getConfig()
							.getString("Booster-Shop.Block_2.block_message_1").replace("&", "§");
					block3 = plugin.getConfig()
							.getString("Booster-Shop.Block_3.block_message_1").replace("&", "§");

					mes1 = plugin.getConfig()
							.getString("Booster-Shop.Block_1.buy_message").replace("&", "§");
					p1 = plugin.getConfig()
							.getInt("Booster-Shop.Block_1.block_price");

					mes2 = plugin.getConfig()
							.getString("Booster-Shop.Block_2.buy_message").replace("&", "§");
					p2 = plugin.getConfig()
							.getInt("Booster-Shop.Block_2.block_price");

					mes3 = plugin.getConfig()
							.getString("Booster-Shop.Block_3.buy_message").replace("&", "§");
					p3 = plugin.getConfig()
							.getInt("Booster-Shop.Block_3.block_price");

					Booster1 = plugin.getConfig()
							.getInt("Booster-Shop.Block_1.booster");
					Booster2 = plugin.getConfig()
							.getInt("Booster-Shop.Block_2.booster");
					Booster3 = plugin.getConfig()
							.getInt("Booster-Shop.Block_3.booster");

					// Clicks in any inventory not titled "Booster Shop" (ignoring case) stop here,
					// after the config reads.
					if (isZero(e.getView().getTitle().equalsIgnoreCase("Booster Shop") ? 1 : 0)) {
						return;
					}

					if (isNull(e.getCurrentItem())) {
						return;
					}

					// The condition reads as shift-right or shift-left. Either one clears the slot
					// with the clicked index in the event's inventory, refreshes the client view
					// and closes it.
					if (!isNotSame(e.getClick(), ClickType.SHIFT_RIGHT)
							|| isSame(e.getClick(), ClickType.SHIFT_LEFT)) {
						e.getInventory().setItem(e.getSlot(), new ItemStack(Material.AIR));
						player.updateInventory();
						player.closeInventory();
					}

					try {
						// Each of the three entries is matched by display name against its
						// configured block_message_1 text, ignoring case. The checks are
						// independent, so an item whose name matches two entries runs both
						// branches.
						if (isNonZero(e.getCurrentItem().getItemMeta().getDisplayName()
								.equalsIgnoreCase(block1) ? 1 : 0)) {
							// boosterAmounts[0] is 1, so every matching click is cancelled and the
							// shop item cannot be taken out.
							e.setCancelled(boosterAmounts[0] != 0 ? true : false);
							// Only players with neither the booster.admin permission nor op status
							// pay; the others get only the unlimited-booster notice and are not
							// charged.
							if (isZero(player.hasPermission("booster.admin") ? 1 : 0)
									&& !isNonZero(player.isOp() ? 1 : 0)) {
								// compareDouble returns -1 only when the balance is below the
								// price, so a balance of exactly 100 can buy a block priced 100.
								int o = compareDouble(Main.eco.getBalance(player), p1);
								if (isNegative(o)) {
									player.sendMessage(Main.Prefix + not_enough);
									e.setCancelled(boosterAmounts[0] != 0 ? true : false);
									player.closeInventory();
									return;
								}
								Main.eco.withdrawPlayer(player, p1);
								// Counts from 0 up to 20, sending 20 blank lines that push older
								// chat out of view before the confirmation.
								for (int i = boosterAmounts[1]; !isAtLeast(i, boosterAmounts[4]); i++) {
									player.sendMessage(" ");
								}
								// Boosters are credited only after the money is withdrawn; the
								// purchase is then confirmed to the buyer and logged to the
								// console.
								BoosterCounter.addBooster(player, Booster1);
								player.sendMessage(Main.Prefix + mes1);
								Bukkit.getConsoleSender().sendMessage(Main.Prefix + player.getDisplayName()
										+ "§ahat sich " + Booster1 + " Booster gekauft.");
								player.closeInventory();
							} else {
								player.sendMessage(Main.Prefix + "§cDu besitzt §4§lunendlich §b§lBooster");
								e.setCancelled(boosterAmounts[0] != 0 ? true : false);
								player.closeInventory();
							}
						}
						if (isNonZero(e.getCurrentItem().getItemMeta().getDisplayName()
								.equalsIgnoreCase(block2) ? 1 : 0)) {
							e.setCancelled(boosterAmounts[0] != 0 ? true : false);
							if (isZero(player.hasPermission("booster.admin") ? 1 : 0)
									&& !isNonZero(player.isOp() ? 1 : 0)) {
								int o = compareDouble(Main.eco.getBalance(player), p2);
								if (isNegative(o)) {
									player.sendMessage(Main.Prefix + not_enough);
									e.setCancelled(boosterAmounts[0] != 0 ? true : false);
									player.closeInventory();
									return;
								}
								Main.eco.withdrawPlayer(player, p2);
								for (int i = boosterAmounts[1]; !isAtLeast(i, boosterAmounts[4]); i++) {
									player.sendMessage(" ");
								}
								BoosterCounter.addBooster(player, Booster2);
								player.sendMessage(Main.Prefix + mes2);
								Bukkit.getConsoleSender().sendMessage(Main.Prefix + player.getDisplayName()
										+ "§ahat sich " + Booster2 + " Booster gekauft.");
								player.closeInventory();
							} else {
								player.sendMessage(Main.Prefix + "§cDu besitzt §4§lunendlich §b§lBooster");
								e.setCancelled(boosterAmounts[0] != 0 ? true : false);
								player.closeInventory();
							}
						}
						if (isNonZero(e.getCurrentItem().getItemMeta().getDisplayName()
								.equalsIgnoreCase(block3) ? 1 : 0)) {
							e.setCancelled(boosterAmounts[0] != 0 ? true : false);
							if (isZero(player.hasPermission("booster.admin") ? 1 : 0)
									&& !isNonZero(player.isOp() ? 1 : 0)) {
								int o = compareDouble(Main.eco.getBalance(player), p3);
								if (isNegative(o)) {
									player.sendMessage(Main.Prefix + not_enough);
									e.setCancelled(boosterAmounts[0] != 0 ? true : false);
									player.closeInventory();
									return;
								}
								Main.eco.withdrawPlayer(player, p3);
								for (int i = boosterAmounts[1]; !isAtLeast(i, boosterAmounts[4]); i++) {
									player.sendMessage(" ");
								}
								BoosterCounter.addBooster(player, Booster3);
								player.sendMessage(Main.Prefix + mes3);
								Bukkit.getConsoleSender().sendMessage(Main.Prefix + player.getDisplayName()
										+ "§ahat sich " + Booster3 + " Booster gekauft.");
								player.closeInventory();
							} else {
								player.sendMessage(Main.Prefix + "§cDu besitzt §4§lunendlich §b§lBooster");
								e.setCancelled(boosterAmounts[0] != 0 ? true : false);
								player.closeInventory();
								return;
							}
						}
					} catch (NullPointerException npe) {
						player.closeInventory();
						return;
					} catch (Exception ep) {
						player.closeInventory();
						return;
					}
				}
			} else {
				// With Vault installed but disabled, every inventory click on the server is
				// cancelled, not only clicks in the shop.
				e.setCancelled(boosterAmounts[0] != 0 ? true : false);
			}
		} catch (NullPointerException npe) {
			return;
		}
	}

	@EventHandler
	public void onMobBooster(EntityDeathEvent e) {
		// Only deaths of non-player entities with a player killer are boosted.
		if (isZero(e.getEntity() instanceof Player ? 1 : 0)) {
			if (isNonZero(e.getEntity().getKiller() instanceof Player ? 1 : 0)) {
				if (isNonZero(BoosterCMD.MobB)) {
					if (isNotSame(e.getEntity().getType(), EntityType.HORSE)) {
						// amount is the counter plus one, so MobB = 2 drops each item 3 times.
						int amount = BoosterCMD.MobB + boosterAmounts[0];

						List<ItemStack> drop = e.getDrops();
						// The loop runs from 0 while i is below amount. The items are dropped by
						// hand and the event's list is cleared afterwards, so the multiplied items
						// replace the normal drop rather than adding to it.
						for (int i = boosterAmounts[1]; !isAtLeast(i, amount); i++) {
							for (ItemStack item : drop) {
								e.getEntity().getWorld().dropItemNaturally(e.getEntity().getLocation(), item);
							}
						}
						e.getDrops().clear();
					} else {
						// For horses only leather is multiplied; every other item is dropped once,
						// by the second loop.
						int amount = BoosterCMD.MobB + boosterAmounts[0];

						List<ItemStack> drop = e.getDrops();
						for (int i = boosterAmounts[1]; !isAtLeast(i, amount); i++) {
							for (ItemStack item : drop) {
								if (isSame(item.getType(), Material.LEATHER)) {
									e.getEntity().getWorld().dropItemNaturally(e.getEntity().getLocation(), item);
								}
							}
						}
						for (ItemStack item : drop) {
							if (isNotSame(item.getType(), Material.LEATHER)) {
								e.getEntity().getWorld().dropItemNaturally(e.getEntity().getLocation(), item);
							}
						}
						e.getDrops().clear();
					}
				}
			}
		}
	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		Player player = e.getPlayer();
		String msg = e.getMessage();
		// Typing ++booster or ++bt, in any case, shows the same info box. Cancelling the event,
		// since boosterAmounts[0] is 1, keeps the keyword out of public chat.
		if (isNonZero(msg.equalsIgnoreCase("++booster") ? 1 : 0)) {
			player.sendMessage("§f§l----------------§4Booster§f§l----------------");
			player.sendMessage(" ");
			player.sendMessage(" ");
			player.sendMessage(Main.Prefix + "§aDas §4Booster §aPlugin");
			player.sendMessage(Main.Prefix + "§fcodet by §4 PluginDev");
			player.sendMessage(Main.Prefix + "§aversion: " + Main.Mversion);
			player.sendMessage(Main.Prefix
					+ "§ahttps://www.spigotmc.org/resources/booster-für-1-8-x-1-14-x-mit-config.71714/");
			player.sendMessage(" ");
			player.sendMessage(" ");
			player.sendMessage("§f§l----------------§4Booster§f§l----------------");
			e.setCancelled(boosterAmounts[0] != 0 ? true : false);
		} else if (isNonZero(msg.equalsIgnoreCase("++bt") ? 1 : 0)) {
			player.sendMessage("§f§l----------------§4Booster§f§l----------------");
			player.sendMessage(" ");
			player.sendMessage(" ");
			player.sendMessage(Main.Prefix + "§aDas §4Booster §aPlugin");
			player.sendMessage(Main.Prefix + "§fcodet by §4 PluginDev");
			player.sendMessage(Main.Prefix + "§aversion: " + Main.Mversion);
			player.sendMessage(Main.Prefix
					+ "§ahttps://www.spigotmc.org/resources/booster-für-1-8-x-1-14-x-mit-config.71714/");
			player.sendMessage(" ");
			player.sendMessage(" ");
			player.sendMessage("§f§l----------------§4Booster§f§l----------------");
			e.setCancelled(boosterAmounts[0] != 0 ? true : false);
		}
	}

	private static boolean isNegative(int n) {
		return n < 0;
	}

	/**
	 * Callers use it as !isAtLeast(i, n), which means i < n, to bound their counting loops.
	 */
	private static boolean isAtLeast(int a, int b) {
		return a >= b;
	}

	private static boolean isNull(Object x) {
		return x == null;
	}

	private static boolean isNotNull(Object x) {
		return x != null;
	}

	private static boolean isZero(int n) {
		return n == 0;
	}

	private static boolean isEqual(int a, int b) {
		return a == b;
	}

	private static boolean isNonZero(int n) {
		return n != 0;
	}

	/**
	 * Compares references. That is how the enum constants for GameMode, Material, EntityType and
	 * ClickType are compared throughout.
	 */
	private static boolean isSame(Object x, Object y) {
		return x == y;
	}

	private static boolean isNotSame(Object x, Object y) {
		return x != y;
	}

	/**
	 * Three-way comparison: -1 when i < j, 0 when equal, and 1 otherwise. The shop checks only
	 * whether the result is negative.
	 */
	private static int compareDouble(double i, double j) {
		return i < j ? -1 : i == j ? 0 : 1;
	}

	/**
	 * Fixed numbers read by every handler. They are written only by initBoosterAmounts, so the
	 * handlers can treat them as constants.
	 */
	private static int[] boosterAmounts;

	// [0]: one, [1]: zero, [2]: extra redstone/quartz drops, [3]: extra nugget drops, [4]: blank chat lines
	private static void initBoosterAmounts() {
		boosterAmounts = new int[5];
		boosterAmounts[0] = 1;
		boosterAmounts[1] = 0;
		// 1 << (1 << 1) is 1 << 2, which is 4.
		boosterAmounts[2] = 1 << (1 << 1);
		// 1 << 1 is 2.
		boosterAmounts[3] = 1 << 1;
		boosterAmounts[4] = 20;
	}

	static {
		// Runs when the class loads, before any handler can read the table.
		initBoosterAmounts();
	}
	
}
