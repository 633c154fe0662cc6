/*
 * Tracks five body parts per player as values up to 100 and turns them into gameplay effects: leg
 * speed modifiers, arm and head status effects, hand-use and transform checks. initialize hooks
 * server events: each tick runs upkeep and regrowth, player-source blade hits and titan eating
 * disable parts, and join, death and world change resync or reset state. Part values come from
 * GalranoSavedData through get, and every change there is followed by method_80 and a
 * GalranoNetworking send or broadcast. The tick loop also reads forcedRegeneration and the
 * head-loss shift bookkeeping, which disablePart, startForcedRegeneration and the disconnect
 * handler write.
 */
package galrano.mod;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.server.MinecraftServer;

/**
 * Server-side limb state per player. Values 0..100 persist in GalranoSavedData; the
 * UUID-keyed sets and maps below last only for the session and are cleared on join and disconnect.
 */
public final class GalranoManager {
    /**
     * Each leg has its own modifier id, so losing both legs stacks two separate -0.18 modifiers
     * instead of replacing one.
     */
    private static final class_2960 LEFT_LEG_PENALTY = class_2960.method_60655("galrano-dawn", "left_leg_penalty");
    private static final class_2960 RIGHT_LEG_PENALTY = class_2960.method_60655("galrano-dawn", "right_leg_penalty");
    private static final Random RANDOM = new Random();
    /**
     * Cached once so the per-tick loops reuse one array.
     */
    private static final BodyPart[] PARTS = BodyPart.values();

    private final GalranoConfig config;
    /**
     * Players made to regrow by startForcedRegeneration even when they are not shifters; a player
     * leaves the set when fully healed, restored, joining or disconnecting.
     */
    private final Set<UUID> forcedRegeneration = ConcurrentHashMap.newKeySet();
    /**
     * Last shifter result per player, used so refreshShifterState broadcasts only on the first
     * check or when the result flips.
     */
    private final Map<UUID, Boolean> lastKnownShifterState = new HashMap<>();
    /**
     * Game time of the last blade roll per target; it enforces the 4-tick gap in afterDamage.
     */
    private final Map<UUID, Long> lastOdmGalranoRoll = new HashMap<>();
    /**
     * Game time of the last stamina drain per shifter; it enforces the 20-tick gap in
     * onDannyHumanShift.
     */
    private final Map<UUID, Long> lastShiftStaminaDrain = new HashMap<>();

    /**
     * Deadline in game ticks (head-loss time plus 120) until which tickPendingArmoredMoveNine
     * keeps trying to fire ability 9 on the player's titan.
     */
    private final Map<UUID, Long> pendingArmoredMoveNine = new HashMap<>();
    /**
     * Players let through canTransform despite damaged parts; entries are removed together with
     * their pendingArmoredMoveNine entry.
     */
    private final Set<UUID> emergencyShiftAllowed = ConcurrentHashMap.newKeySet();

    public GalranoManager(GalranoConfig config) {
        this.config = config;
    }

    public GalranoConfig config() {
        return this.config;
    }

    /**
     * Reads the player's LimbData from the server's GalranoSavedData, creating a record for an
     * unseen UUID, so callers never receive a missing entry here.
     */
    public LimbData get(class_3222 player) {
        return GalranoSavedData.get(player.field_13995.method_30002()).getOrCreate(player.method_5667());
    }

    /**
     * Must be called once; each call registers the handlers again, so a second call would run the
     * tick and damage logic twice.
     */
    public void initialize() {
        ServerTickEvents.END_SERVER_TICK.register(this::tick);

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 joined = handler.method_32311();
            UUID id = joined.method_5667();
            // Clears any forced regrowth left over, so a rejoin starts under normal rules.
            forcedRegeneration.remove(id);

            // Titan Regeneration defaults ON for Danny's Titan shifters.
            // This makes the heal loop run automatically; normal players remain manually controlled.
            boolean shifter = DannysAotCompat.isTitanShifter(joined);
            lastKnownShifterState.put(id, shifter);
            LimbData joinedData = get(joined);
            if (shifter && !joinedData.hasRegenerationPreference()) {
                joinedData.setRegenerationEnabled(true);
                GalranoSavedData.get(server.method_30002()).method_80();
            }

            // The first loop sends the joined player's parts to everyone online, the second sends
            // everyone's parts to the joined player, so both sides see each other's limb state at
            // once.
            for (class_3222 viewer : server.method_3760().method_14571()) GalranoNetworking.send(viewer, joined);
            for (class_3222 target : server.method_3760().method_14571()) GalranoNetworking.send(joined, target);
            updatePenalty(joined);
            updateBadEffects(joined);
            showRegenerationActionBar(joined);
        });
        // Drops all per-session entries so the maps do not grow with departed players.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            UUID id = handler.method_32311().method_5667();
            forcedRegeneration.remove(id);
            lastKnownShifterState.remove(id);
            lastOdmGalranoRoll.remove(id);
            lastShiftStaminaDrain.remove(id);

            pendingArmoredMoveNine.remove(id);
            emergencyShiftAllowed.remove(id);
        });

        ServerLivingEntityEvents.AFTER_DAMAGE.register(this::afterDamage);

        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            // With preserveOnDeath off, every part returns to 100 on death and the leg modifiers
            // are recomputed.
            if (entity instanceof class_3222 player && !config.preserveOnDeath) restoreAll(player);
        });
        // Sends the player's parts to every online player after a dimension change.
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register((player, origin, destination) -> sync(player));
    }

    /**
     * Leg modifiers are refreshed every tick; status effects, shifter checks and the action bar
     * only run when the player's tick counter is a multiple of 20.
     */
    private void tick(MinecraftServer server) {
        if (!config.enabled) return;
        for (class_3222 player : server.method_3760().method_14571()) {
            LimbData data = get(player);
            updatePenalty(player);
            if (player.field_6012 % 20 == 0) {
                updateBadEffects(player);
                refreshShifterState(player);
                showRegenerationActionBar(player);
            }

            // Past this point the tick does regrowth only; when it is off globally, upkeep above
            // still runs.
            if (!config.regenerationEnabled || config.regenerationSpeed <= 0.0) continue;
            boolean shifter = DannysAotCompat.isTitanShifter(player);
            // Forced players regrow whatever their shifter status; other players regrow only when
            // they are shifters with their own toggle on.
            boolean allowed = forcedRegeneration.contains(player.method_5667()) || (shifter && data.isRegenerationEnabled());
            if (!allowed || !hasDamagedPart(data)) {
                data.setRegenAccumulator(0.0);
                continue;
            }

            // regenerationSpeed is points per 20 ticks for each part. With speed 10, 0.5 is added
            // per tick, so the accumulator reaches 1.0 every second tick, whole becomes 1 and the
            // remainder resets to 0.0.
            double pointsPerTick = config.regenerationSpeed / 20.0;
            double accumulator = data.getRegenAccumulator() + pointsPerTick;
            int whole = (int) Math.floor(accumulator);
            data.setRegenAccumulator(accumulator - whole);

            spawnRegenerationEffects(player, data, shifter);

            // Steam still spawns on ticks where no whole point was earned.
            if (whole <= 0) continue;

            boolean changed = false;
            for (BodyPart part : PARTS) {
                double before = data.get(part);
                if (before >= 100.0) continue;
                // Every damaged part gains the same whole points at once, capped at 100; an 98.5
                // part with whole 2 ends at 100, not 100.5.
                double after = Math.min(100.0, before + whole);
                if (data.set(part, after)) {
                    changed = true;
                }
            }

            if (!changed) continue;

            // Saving and broadcasting happen only when some part actually changed value.
            GalranoSavedData.get(server.method_30002()).method_80();
            boolean stillDamaged = hasDamagedPart(data);
            // Once healed, the forced flag and leftover fraction are cleared so the next injury
            // does not start with stored progress.
            if (!stillDamaged) {
                forcedRegeneration.remove(player.method_5667());
                data.setRegenAccumulator(0.0);
            }
            GalranoNetworking.broadcast(player);

        }

        // Runs once per server tick after the player loop, independent of the regrowth settings.
        tickPendingArmoredMoveNine(server);
    }

    /**
     * A shifter with no saved preference gets regrowth switched on; an explicit OFF choice is kept
     * because the preference then exists.
     */
    private void refreshShifterState(class_3222 player) {
        UUID id = player.method_5667();
        boolean current = DannysAotCompat.isTitanShifter(player);
        Boolean previous = lastKnownShifterState.put(id, current);
        if (current && !get(player).hasRegenerationPreference()) {
            get(player).setRegenerationEnabled(true);
            GalranoSavedData.get(player.field_13995.method_30002()).method_80();
        }
        // Unboxes previous for the comparison; the null check has to come first.
        if (previous == null || previous != current) GalranoNetworking.broadcast(player);
    }

    /**
     * Runs only for unblocked, positive damage to a living player whose direct attacker is a
     * player holding a blade in either hand, and only if the target is a shifter.
     */
    private void afterDamage(class_1309 entity, class_1282 source, float baseDamage, float taken, boolean blocked) {
        if (!config.enabled || blocked) return;

        if (!(entity instanceof class_3222 target) || target.method_29504() || taken <= 0.0F) return;

        // This hook only applies to direct player-source damage, such as an ODM blade from a real player.
        class_1297 attacker = source.method_5529();

        if (attacker instanceof class_3222 attackingPlayer) {
            // Either hand holding a blade is enough.
            if (!DannysAotCompat.isOdmBlade(attackingPlayer.method_6047()) && !DannysAotCompat.isOdmBlade(attackingPlayer.method_6079())) return;
        } else {
            return;
        }

        if (!DannysAotCompat.isTitanShifter(target)) return;
        // The timestamp is stored before any roll, so a hit inside the 4-tick window is ignored
        // even if the previous hit rolled nothing.
        long now = target.method_51469().method_8510();
        Long last = lastOdmGalranoRoll.get(target.method_5667());
        if (last != null && now - last < 4L) return; // 20 ticks = 1 second; 4 ticks = 0.2 second.
        lastOdmGalranoRoll.put(target.method_5667(), now);
        LimbData data = get(target);

        // The head is rolled first; if that roll severs the head, no limb roll follows for this
        // hit.
        if (!data.isDisabled(BodyPart.HEAD) && RANDOM.nextDouble() <= config.headGalranoChance) {
            disablePart(target, BodyPart.HEAD, true);
            return;
        }

        // The limb roll never picks the head and does nothing when all four limbs are already
        // disabled.
        if (RANDOM.nextDouble() <= config.odmBladeShifterGalranoChance) {
            BodyPart limb = randomHealthyLimb(data);
            if (limb != null) {
                disablePart(target, limb, true);
            }
        }
    }

    /**
     * Only a roll at or below titanEatingLimbChance continues; with chance 0.25 roughly a quarter
     * of completed eats sever a part, or nothing if every part is already disabled.
     */
    public void onTitanEatingCompleted(class_1309 target) {
        if (!config.enabled || !config.titanAttacksCanSeverLimbs || !(target instanceof class_3222 player)) return;
        if (RANDOM.nextDouble() > config.titanEatingLimbChance) return;
        // Unlike a blade hit, the head can be taken too.
        BodyPart part = randomHealthyPart(get(player));
        if (part != null) disablePart(player, part, true);
    }

    /**
     * Any positive amount disables the whole part; zero or negative does nothing.
     */
    public void damagePart(class_3222 player, BodyPart part, double amount, boolean effects) {
        if (amount <= 0) return;
        disablePart(player, part, effects);
    }

    /**
     * Sets the part to 0; if set reports no change, nothing is saved, broadcast or triggered
     * again.
     */
    public void disablePart(class_3222 player, BodyPart part, boolean effects) {
        LimbData data = get(player);

        // Returning here also keeps a second head loss from repeating the shift or method_5768
        // below.
        if (!data.set(part, 0.0)) return;

        GalranoSavedData.get(player.field_13995.method_30002()).method_80();
        if (effects) onDisabled(player, part);

        if (part == BodyPart.HEAD) {
            boolean transformed = false;

            // Only an armored shifter who passes armoredHeadAutoShiftChance gets a forced shift,
            // and only a successful shift avoids method_5768.
            if (DannysAotCompat.isArmoredShifter(player) && RANDOM.nextDouble() <= config.armoredHeadAutoShiftChance) {
                transformed = DannysAotCompat.forceHumanToTitanShift(player);

                if (transformed) {
                    emergencyShiftAllowed.add(player.method_5667());
                    // The deadline is 120 ticks past the current game time of the player's world.
                    pendingArmoredMoveNine.put(player.method_5667(), player.method_51469().method_8510() + 120L);
                }
            }

            // Runs for every head loss that did not end in a shift, including non-armored players.
            if (!transformed) player.method_5768();
        }

        GalranoNetworking.broadcast(player);
    }

    /**
     * The leg modifier is refreshed right away; status effects wait for the next 20-tick upkeep.
     */
    public void restorePart(class_3222 player, BodyPart part) {
        LimbData data = get(player);
        if (!data.set(part, 100.0)) return;
        GalranoSavedData.get(player.field_13995.method_30002()).method_80();
        GalranoNetworking.broadcast(player);
        updatePenalty(player);
    }

    /**
     * A full part is zeroed first so regrowth has something to do; a part already below 100 keeps
     * its value and regrows from there.
     */
    public void startForcedRegeneration(class_3222 player, BodyPart part) {
        LimbData data = get(player);
        if (data.get(part) >= 100.0) data.set(part, 0.0);
        forcedRegeneration.add(player.method_5667());
        data.setRegenAccumulator(0.0);
        GalranoSavedData.get(player.field_13995.method_30002()).method_80();
        GalranoNetworking.broadcast(player);
    }

    /**
     * Refuses with an action-bar message when the feature is off or the player is not a shifter;
     * otherwise flips the saved preference and resets the fraction.
     */
    public void toggleRegeneration(class_3222 player) {
        if (!config.enabled || !config.regenerationEnabled) {
            player.method_7353(class_2561.method_43470("Titan Regeneration: unavailable"), true);
            return;
        }
        if (!DannysAotCompat.isTitanShifter(player)) {
            player.method_7353(class_2561.method_43470("Titan Regeneration: shifters only"), true);
            return;
        }
        LimbData data = get(player);
        boolean enabled = !data.isRegenerationEnabled();
        data.setRegenerationEnabled(enabled);
        // Clearing the fraction stops progress from an earlier ON period carrying over.
        data.setRegenAccumulator(0.0);
        GalranoSavedData.get(player.field_13995.method_30002()).method_80();
        GalranoNetworking.broadcast(player);
        player.method_7353(class_2561.method_43470("Titan Regeneration: " + (enabled ? "ON" : "OFF")), true);
    }

    /**
     * The stamina drain runs only for a shifter with at least one damaged part, at most once per
     * 20 ticks, and only when the configured drain is above 0.
     */
    public void onDannyHumanShift(class_3222 player) {
        if (!config.enabled || !DannysAotCompat.isTitanShifter(player)) return;
        LimbData data = get(player);

        // A player with full limbs pays no stamina cost.
        if (!hasDamagedPart(data)) return;

        long now = player.method_51469().method_8510();
        Long last = lastShiftStaminaDrain.get(player.method_5667());

        // At most one stamina drain per 20 ticks.
        if (last != null && now - last < 20L) return;
        lastShiftStaminaDrain.put(player.method_5667(), now);

        // Extra shifter-only pain tax.
        double drain = Math.max(0.0, config.shifterLimbShiftStaminaDrain);
        if (drain > 0.0) DannysAotCompat.drainDannyStamina(player.method_5667(), (float) drain);
    }

    /**
     * Shows the part with the lowest progress strictly between 0 and 1; fully disabled parts at 0
     * and full parts are skipped. With left arm at 0.4 and head at 0.7 it shows the left arm at
     * 40%.
     */
    private void showRegenerationActionBar(class_3222 player) {
        if (!DannysAotCompat.isTitanShifter(player)) return;
        LimbData data = get(player);

        if (!data.isRegenerationEnabled()) return;

        BodyPart regenerating = null;
        double progress = 1.0;

        for (BodyPart part : PARTS) {
            double value = data.percent(part);
            // Strict less-than keeps the earlier part in PARTS order when two parts tie.
            if (value > 0.0 && value < 1.0 && (regenerating == null || value < progress)) {
                regenerating = part;
                progress = value;
            }
        }

        if (regenerating != null) {
            int percent = (int) Math.round(progress * 100.0);
            player.method_7353(class_2561.method_43470("Titan Regeneration: ON  |  " + regenerating.displayName() + " " + percent + "%"), true);
        }
    }

    /**
     * Called on death and usable elsewhere; the forced flag and fraction are always cleared even
     * if every part was already full.
     */
    public void restoreAll(class_3222 player) {
        LimbData data = get(player);
        boolean changed = false;
        // Non-short-circuit OR so every part is set even after the first change.
        for (BodyPart part : PARTS) changed |= data.set(part, 100.0);
        data.setRegenAccumulator(0.0);
        forcedRegeneration.remove(player.method_5667());
        if (changed) {
            GalranoSavedData.get(player.field_13995.method_30002()).method_80();
            GalranoNetworking.broadcast(player);
        }
        updatePenalty(player);
    }

    private void sync(class_3222 player) {
        for (class_3222 viewer : player.field_13995.method_3760().method_14571()) {
            GalranoNetworking.send(viewer, player);
        }
    }

    /**
     * Picks uniformly among non-head parts that are not disabled: index counts down while the
     * EnumSet is walked in enum order. With three healthy limbs and index 2, the third one is
     * returned.
     */
    private BodyPart randomHealthyLimb(LimbData data) {
        EnumSet<BodyPart> healthy = EnumSet.noneOf(BodyPart.class);
        for (BodyPart part : PARTS) {
            if (part != BodyPart.HEAD && !data.isDisabled(part)) healthy.add(part);
        }
        if (healthy.isEmpty()) return null;
        // The trailing return null is not reached when the set is non-empty, because index is
        // below its size.
        int index = RANDOM.nextInt(healthy.size());
        for (BodyPart part : healthy) {
            if (index-- == 0) return part;
        }
        return null;
    }

    private BodyPart randomHealthyPart(LimbData data) {
        EnumSet<BodyPart> healthy = EnumSet.noneOf(BodyPart.class);
        for (BodyPart part : PARTS) {
            if (!data.isDisabled(part)) healthy.add(part);
        }
        if (healthy.isEmpty()) return null;
        int index = RANDOM.nextInt(healthy.size());
        for (BodyPart part : healthy) {
            if (index-- == 0) return part;
        }
        return null;
    }

    /**
     * The 99.999 threshold treats values within 0.001 of 100 as full.
     */
    private boolean hasDamagedPart(LimbData data) {
        for (BodyPart part : PARTS) {
            if (data.get(part) < 99.999) return true;
        }
        return false;
    }

    private void onDisabled(class_3222 player, BodyPart part) {
        updatePenalty(player);
        updateBadEffects(player);
        if (config.debugMode) GalranoDawn.LOGGER.info("{} disabled for {}", part.id(), player.method_7334().getName());
    }

    /**
     * Runs every 10 ticks for shifters with steam enabled, with one puff at the joint of each part
     * below full and, for limbs, a second puff that drifts outward as progress grows.
     */
    private void spawnRegenerationEffects(class_3222 player, LimbData data, boolean shifter) {
        if (!shifter || !config.steamEffects || player.field_6012 % 10 != 0) return;

        // Mark every missing limb with a small steam puff so players can see what is regenerating.
        for (BodyPart part : PARTS) {
            double progress = data.percent(part);
            if (progress >= 1.0) continue;

            double[] attachment = attachmentPoint(player, part);
            DannysAotCompat.spawnHumanNapeSteam(player.method_51469(), attachment[0], attachment[1], attachment[2], (float) progress, 1);
            // The head gets no flow puff because its flow point has no sideways offset.
            if (part != BodyPart.HEAD) {
                double[] flow = regenerationFlowPoint(player, part, progress);
                DannysAotCompat.spawnHumanNapeSteam(player.method_51469(), flow[0], flow[1], flow[2], (float) progress, 1);
            }
        }
    }

    /**
     * Pushes the puff sideways from the joint by a distance that grows with progress and lowers it
     * slightly. A left arm at progress 0.5 moves 0.10 + 0.09 = 0.19 outward and 0.05 down.
     */
    private double[] regenerationFlowPoint(class_3222 player, BodyPart part, double progress) {
        double[] start = attachmentPoint(player, part);
        double yaw = Math.toRadians(player.method_36454());
        double rightX = Math.cos(yaw);
        double rightZ = Math.sin(yaw);
        // The sign matches the side used in attachmentPoint, so the puff moves away from the body
        // on both sides.
        double sideSign = switch (part) {
            case LEFT_ARM, LEFT_LEG -> 1.0;
            case RIGHT_ARM, RIGHT_LEG -> -1.0;
            case HEAD -> 0.0;
        };
        double distance = switch (part) {
            case LEFT_ARM, RIGHT_ARM -> 0.10 + 0.18 * Math.min(1.0, progress);
            case LEFT_LEG, RIGHT_LEG -> 0.08 + 0.10 * Math.min(1.0, progress);
            case HEAD -> 0.0;
        };
        return switch (part) {
            case LEFT_ARM, LEFT_LEG, RIGHT_ARM, RIGHT_LEG -> new double[] {
                    start[0] + rightX * distance * sideSign,
                    start[1] - (part != BodyPart.LEFT_ARM && part != BodyPart.RIGHT_ARM ? 0.08 : 0.1) * progress,
                    start[2] + rightZ * distance * sideSign
            };
            case HEAD -> new double[] { start[0], start[1] + 0.04, start[2] };
        };
    }

    /**
     * Builds a sideways axis from the player's yaw as (cos, sin) and offsets each part along it;
     * with yaw 0 a left arm sits 0.3125 toward positive x from the player.
     */
    private double[] attachmentPoint(class_3222 player, BodyPart part) {
        double yaw = Math.toRadians(player.method_36454());
        double rightX = Math.cos(yaw);
        double rightZ = Math.sin(yaw);
        double side = switch (part) {
            case LEFT_ARM -> 0.3125;
            case RIGHT_ARM -> -0.3125;
            case LEFT_LEG -> 0.125;
            case RIGHT_LEG -> -0.125;
            case HEAD -> 0.0;
        };
        double y = switch (part) {
            // Heights are measured from the player's y and are lower whenever method_18276 returns
            // true.
            case HEAD -> player.method_23318() + (player.method_18276() ? 1.55 : 1.80);
            case LEFT_ARM, RIGHT_ARM -> player.method_23318() + (player.method_18276() ? 1.25 : 1.42);
            case LEFT_LEG, RIGHT_LEG -> player.method_23318() + (player.method_18276() ? 0.82 : 0.92);
        };
        return new double[] { player.method_23317() + rightX * side, y, player.method_23321() + rightZ * side };
    }

    /**
     * Recomputes both leg modifiers from scratch, so turning gameplayPenalties off removes them on
     * the next tick.
     */
    private void updatePenalty(class_3222 player) {
        var attribute = player.method_5996(class_5134.field_23719);
        if (attribute == null) return;
        LimbData data = get(player);
        boolean leftDisabled = config.gameplayPenalties && data.isDisabled(BodyPart.LEFT_LEG);
        boolean rightDisabled = config.gameplayPenalties && data.isDisabled(BodyPart.RIGHT_LEG);
        applyPenalty(attribute, LEFT_LEG_PENALTY, leftDisabled);
        applyPenalty(attribute, RIGHT_LEG_PENALTY, rightDisabled);
    }

    private void applyPenalty(class_1324 attribute, class_2960 id, boolean shouldApply) {
        // The attribute decides whether to add or remove: a respawned player is a new entity without
        // the modifier under the same UUID.
        boolean currentlyApplied = attribute.method_6196(id);
        if (shouldApply && !currentlyApplied) {
            // Only adds when absent, which avoids adding a second modifier under the same id.
            attribute.method_26835(new class_1322(id, -0.18, class_1322.class_1323.field_6330));
        } else if (!shouldApply && currentlyApplied) {
            attribute.method_6200(id);
        }
    }

    /**
     * UUIDs whose effect was put on by this manager; removal only happens for tracked players, so
     * an effect from another source is left alone.
     */
    private final Set<UUID> appliedWeakness = ConcurrentHashMap.newKeySet();
    private final Set<UUID> appliedMiningFatigue = ConcurrentHashMap.newKeySet();
    private final Set<UUID> appliedSlowness = ConcurrentHashMap.newKeySet();

    /**
     * Worked case: only the head damaged gives missingLimbs 1, so the head block requests
     * amplifier 2 on the weakness effect and 1 on the slowness effect.
     */
    private void updateBadEffects(class_3222 player) {
        if (!config.gameplayPenalties) {
            clearBadEffects(player);
            return;
        }

        LimbData data = get(player);

        // Right arm loss makes attacks weak, left arm loss gives mining fatigue.
        boolean rightArm = data.get(BodyPart.RIGHT_ARM) < 99.999;
        boolean leftArm = data.get(BodyPart.LEFT_ARM) < 99.999;

        // Total number of damaged parts drives the effect strength.
        int missingLimbs = 0;
        for (BodyPart part : BodyPart.values()) {
            if (data.get(part) < 99.999) missingLimbs++;
        }

        if (rightArm) {
            // With one damaged part this is amplifier 0; each extra damaged part adds one, up to
            // 2.
            maintainTrackedEffect(player, class_1294.field_5911, Math.min(2, missingLimbs - 1), appliedWeakness);
        } else {
            removeTrackedEffect(player, class_1294.field_5911, appliedWeakness);
        }

        if (leftArm) {
            maintainTrackedEffect(player, class_1294.field_5901, Math.min(2, missingLimbs - 1), appliedMiningFatigue);
        } else {
            removeTrackedEffect(player, class_1294.field_5901, appliedMiningFatigue);
        }

        int missingLegs = 0;
        if (data.get(BodyPart.LEFT_LEG) < 99.999) missingLegs++;
        if (data.get(BodyPart.RIGHT_LEG) < 99.999) missingLegs++;

        if (missingLegs > 0) {
            // Slowness grows with the total number of damaged parts, capped at amplifier 3.
            int amplifier = Math.min(3, Math.max(0, missingLimbs - 1));
            maintainTrackedEffect(player, class_1294.field_5909, amplifier, appliedSlowness);
        } else {
            removeTrackedEffect(player, class_1294.field_5909, appliedSlowness);
        }

        // Head loss adds stronger Weakness and Slowness keyed to the total damaged parts.
        boolean headLost = data.get(BodyPart.HEAD) < 99.999;
        if (headLost) {
            // The head block runs after the arm and leg checks, so when the arm or leg check
            // removes an effect, it is put back here at the head's stronger level.
            int headSlowness = Math.min(3, Math.max(1, missingLimbs - 1));
            int headWeakness = Math.min(4, Math.max(2, missingLimbs));
            maintainTrackedEffect(player, class_1294.field_5911, headWeakness, appliedWeakness);
            maintainTrackedEffect(player, class_1294.field_5909, headSlowness, appliedSlowness);
        }
    }

    private void clearBadEffects(class_3222 player) {
        removeTrackedEffect(player, class_1294.field_5911, appliedWeakness);
        removeTrackedEffect(player, class_1294.field_5901, appliedMiningFatigue);
        removeTrackedEffect(player, class_1294.field_5909, appliedSlowness);
    }

    /**
     * Reapplies when the effect is missing, not tracked, weaker than requested, or under 30 ticks
     * left. A 50-tick effect checked every 20 ticks has 30 left at the first check and is renewed
     * at the second, with 10 left, so it never lapses.
     */
    private void maintainTrackedEffect(class_3222 player, class_6880<class_1291> effect, int amplifier, Set<UUID> tracked) {
        UUID id = player.method_5667();
        class_1293 current = player.method_6112(effect);
        // A stronger effect from elsewhere is kept only if it is tracked and has 30 or more ticks
        // left; otherwise it is replaced at the requested level.
        if (current == null || !tracked.contains(id) || current.method_5578() < amplifier || current.method_5584() < 30) {
            player.method_6092(new class_1293(effect, 50, Math.max(0, amplifier), false, false, true));
            tracked.add(id);
        }
    }

    /**
     * Untracked players are left untouched, even when they carry the effect.
     */
    private void removeTrackedEffect(class_3222 player, class_6880<class_1291> effect, Set<UUID> tracked) {
        if (tracked.remove(player.method_5667())) player.method_6016(effect);
    }


    /**
     * Hand field_5808 needs a full right arm; any other hand needs a full left arm.
     */
    public boolean canUse(class_3222 player, class_1268 hand) {
        LimbData data = get(player);
        return hand == class_1268.field_5808
                ? data.get(BodyPart.RIGHT_ARM) >= 99.999
                : data.get(BodyPart.LEFT_ARM) >= 99.999;
    }

    /**
     * A pending head-loss shift lets the player transform; otherwise every part must be at full.
     */
    public boolean canTransform(class_3222 player) {
        if (emergencyShiftAllowed.contains(player.method_5667())) return true;

        LimbData data = get(player);
        for (BodyPart part : BodyPart.values()) {
            if (data.get(part) < 99.999) return false;
        }
        return true;
    }

    /**
     * Entries end when the player is offline, the deadline has passed, or ability 9 was fired; a
     * failed attempt leaves the entry to retry on the next tick.
     */
    private void tickPendingArmoredMoveNine(MinecraftServer server) {
        long now = server.method_30002().method_8510();

        if (pendingArmoredMoveNine.isEmpty()) return;

        Iterator<Map.Entry<UUID, Long>> iterator = pendingArmoredMoveNine.entrySet().iterator();

        while (iterator.hasNext()) {
            var entry = iterator.next();
            UUID playerId = entry.getKey();
            class_3222 player = server.method_3760().method_14602(playerId);

            // Expiry is checked against the server's method_30002 world time on each tick.
            if (player == null || now > entry.getValue()) {
                emergencyShiftAllowed.remove(playerId);
                iterator.remove();
                continue;
            }

            // Searches a box grown by 48 around the player for living entities whose class name
            // matches exactly.
            List<class_1309> entities = player.method_51469().method_8390(
                    class_1309.class,
                    player.method_5829().method_1014(48.0),
                    entity -> entity.getClass().getName().equals("daot.ArmoredTitanEntity")
            );

            boolean triggered = false;

            for (class_1309 entity : entities) {
                try {
                    // Uses reflection, so entities without these methods or throwing errors are
                    // skipped silently and the search moves on.
                    var getShifter = entity.getClass().getMethod("getShifterUUID");
                    Object owner = getShifter.invoke(entity);

                    if (!(owner instanceof UUID uuid)) continue;
                    if (!uuid.equals(playerId)) continue;

                    var move = entity.getClass().getMethod("triggerAbility", int.class);
                    move.invoke(entity, 9);
                    triggered = true;
                    break;
                } catch (Throwable ignored) {
                }
            }

            // Only a successful trigger removes the entry early; without one it stays until expiry
            // or logout.
            if (triggered) {
                emergencyShiftAllowed.remove(playerId);
                iterator.remove();
            }
        }
    }

    /**
     * Formats every part to one decimal place alongside the shifter check and the saved regrowth
     * preference.
     */
    public String status(class_3222 player) {
        LimbData data = get(player);
        return String.format("HEAD %.1f | L-ARM %.1f | R-ARM %.1f | L-LEG %.1f | R-LEG %.1f | shifter=%s | regen=%s",
                data.get(BodyPart.HEAD), data.get(BodyPart.LEFT_ARM), data.get(BodyPart.RIGHT_ARM),
                data.get(BodyPart.LEFT_LEG), data.get(BodyPart.RIGHT_LEG), DannysAotCompat.isTitanShifter(player), data.isRegenerationEnabled());
    }
}
