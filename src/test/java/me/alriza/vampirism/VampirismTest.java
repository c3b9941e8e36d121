/*
 * Runs end-to-end tests of the Vampirism plug-in by starting a second JVM with main class
 * server.Console on the test's own class path, typing console lines into its standard input and
 * asserting on everything it prints. Before each test the data folder is emptied. Most tests then
 * run one fixed script through run or play; the reload test instead streams output while typing.
 * answer expects each typed line to be echoed after "> " and takes the text up to the next echo as
 * that line's reply; says, silent and shows check such replies or runs of consecutive output
 * lines.
 */
package me.alriza.vampirism;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Each test drives the plug-in through the stand-in server's console, as the README's start command does,
// in target/ with an empty plugins/Vampirism/. Alice is an op; Bob is made a vampire first.
class VampirismTest {
	/**
	 * Relative path, resolved against the working directory; the child process inherits that
	 * directory, so the plug-in's data folder is the one the tests read and write.
	 */
	static final Path FOLDER = Path.of("plugins", "Vampirism");
	/**
	 * Order matters: players must have joined before op and before Alice can type /vinfect, and
	 * Bob's infection comes last so every later line sees him as a vampire.
	 */
	static final String[] START = {"join Alice", "join Bob", "join Carl", "op Alice", "Alice /vinfect Bob"};

	@BeforeEach
	void emptyDataFolder() throws IOException {
		// Sorting paths in reverse puts each file ahead of the directories that contain it, so
		// every directory is already empty when it is deleted.
		if (Files.exists(FOLDER)) try (Stream<Path> paths = Files.walk(FOLDER)) {
			paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
		// Recreating the folder lets configure and withMenu write files into it before the child
		// starts.
		Files.createDirectories(FOLDER);
	}

	static Process start() throws IOException {
		// Uses the same Java installation that runs the tests.
		String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
		// Standard error is merged into standard output so stack traces appear in the captured
		// text and the single pipe being read holds all output.
		return new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "server.Console").redirectErrorStream(true).start();
	}

	static void type(Process console, String... lines) throws IOException {
		try (Writer input = new OutputStreamWriter(console.getOutputStream())) {
			// Appending stop and closing the writer ends the console's input, so the child
			// finishes and readAllBytes in run can return; with no lines given it sends
			// "\nstop\n".
			input.write(String.join("\n", lines) + "\nstop\n");
		}
	}

	static String run(String... lines) throws IOException {
		Process console = start();
		type(console, lines);
		// Blocks until the child closes its output, normally when it exits after stop; the bytes
		// are decoded with the platform default charset.
		return new String(console.getInputStream().readAllBytes());
	}

	// Bob is a vampire, Alice an op, Carl a human, all at 0,64,0 in daylight.
	static String play(String... lines) throws IOException {
		// START lines are typed before the test's own lines.
		return run(Stream.concat(Stream.of(START), Stream.of(lines)).toArray(String[]::new));
	}

	// What the console printed for the last line typed as given.
	static String answer(String out, String line) {
		// lastIndexOf means a line typed several times is judged by its last reply only; in
		// biteByCommandRefusals, "Bob /vbite Carl" is typed four times and says checks only the
		// fourth.
		int at = out.lastIndexOf("> " + line + "\n");
		assertTrue(at >= 0, () -> "no line " + line + " in\n" + out);
		// The offset skips "> " (2), the line and its newline (1); the search starts one earlier
		// so an empty reply is still found. Example: "> tick 1\n> x" gives at 0, start 9, end 8,
		// reply "".
		int start = at + line.length() + 3, end = out.indexOf("\n> ", start - 1);
		// The reply keeps its final newline; if no later echo follows, it runs to the end of the
		// output.
		return out.substring(start, end < 0 ? out.length() : end + 1);
	}

	static void says(String out, String line, String... expected) {
		String answer = answer(out, line);
		// Each expected text only has to occur somewhere in the reply; the failure message is
		// built only when an assertion fails.
		for (String text : expected) assertTrue(answer.contains(text), () -> line + " answered\n" + answer + "not " + text + "\nin\n" + out);
	}

	/**
	 * The lines must appear one after another in this order anywhere in the output, not only at a
	 * line's last occurrence.
	 */
	static void shows(String out, String... lines) { assertTrue(out.contains(String.join("\n", lines)), () -> String.join("\n", lines) + "\nnot in\n" + out); }

	/**
	 * An empty reply means no message and no cancelled event for that line.
	 */
	static void silent(String out, String line) { assertEquals("", answer(out, line), line); }

	@Test
	void enableWritesDefaultsAndRegistersRecipesAndVampiresSurviveRestart() throws IOException {
		// Nine grid slots are given row by row; Carl is human, so the recipe needs no vampire.
		String out = play("craft Carl AIR TOTEM_OF_UNDYING AIR DIAMOND GHAST_TEAR DIAMOND AIR DIAMOND AIR");
		shows(out, "recipe added: Wooden Stake", "recipe added: Vampire Menu", "Enabled Vampirism");
		says(out, "craft Carl AIR TOTEM_OF_UNDYING AIR DIAMOND GHAST_TEAR DIAMOND AIR DIAMOND AIR", "Carl crafted GHAST_TEAR x1 \"Vampire Menu\"");
		// Both files exist only because enabling the plug-in wrote its defaults into the emptied
		// folder.
		String config = Files.readString(FOLDER.resolve("config.yml")), recipe = Files.readString(FOLDER.resolve("recipe.yml"));
		for (String setting : new String[] {"Request-cooldown: 5", "biterequestlasthowlong: 30", "- disabledworldnamehere", "VampiresWitherInSun: true",
				"VampiresWitherInStorm: true", "VampiresWitherInWater: true", "VampiresWitherInWaterWhileStorming: true", "VampireMenuOnJoin: true"}) {
			assertTrue(config.contains(setting), setting);
		}
		assertTrue(recipe.contains("Wooden Stake") && recipe.contains("Vampire Menu") && recipe.contains("B: TOTEM_OF_UNDYING"), recipe);
		// A fresh run without START still treats Bob as a vampire, so the earlier infection was
		// saved in the data folder, which is not cleared between runs within one test.
		says(run("join Bob", "Bob /vj"), "Bob /vj", "You have enabled your jumping powers.");
	}

	@Test
	void infectNeedsAdminAndAnOnlineName() throws IOException {
		// Carl is no op, so his /vinfect gets no reply and he stays human, as the /vj line checks.
		String out = play("Carl /vinfect Carl", "Carl /vj", "Alice /vinfect", "Alice /vinfect Zed", "Bob /vj");
		silent(out, "Carl /vinfect Carl");
		says(out, "Carl /vj", "You are not a vampire!");
		says(out, "Alice /vinfect", "You must supply a name!");
		says(out, "Alice /vinfect Zed", "You can only cure players that are online!");
		says(out, "Alice /vinfect Bob", "[Alice] You have infected the player.", "[Bob] You have been infected with Vampirism.");
		says(out, "Bob /vj", "You have enabled your jumping powers.");
	}

	@Test
	void cureStripsPowers() throws IOException {
		// The tests treat time 13000 as night, keeping sun effects out of the status checks.
		String out = play("time 13000", "Bob /va", "Bob /vt", "Alice /vcure", "Alice /vcure Zed", "Alice /vcure Carl", "Alice /vcure Bob", "tick 20", "status Bob", "Bob /vj");
		says(out, "Alice /vcure", "You must supply a name!");
		says(out, "Alice /vcure Zed", "You can only cure players that are online!");
		says(out, "Alice /vcure Carl", "Carl is not infected.");
		says(out, "Alice /vcure Bob", "[Alice] You have cured Bob.", "[Bob] You have been cured.");
		// An empty reply to tick 20 shows the blood trail Bob turned on no longer draws particles
		// after the cure.
		silent(out, "tick 20");
		says(out, "status Bob", "effects []");
		says(out, "Bob /vj", "You are not a vampire!");
	}

	@Test
	void powerTogglesGiveAndTakeTheirEffects() throws IOException {
		String out = play("time 13000", "Bob /vj", "Bob /vs", "Bob /vn", "Bob /vg", "status Bob", "Bob /vall", "Bob /vn", "Carl /vs");
		says(out, "Bob /vg", "You have enabled your gliding powers.");
		// Effects print as name and amplifier.
		says(out, "status Bob", "effects [JUMP 5", "SPEED 9", "NIGHT_VISION 1", "SLOW_FALLING 1");
		says(out, "Bob /vall", "You have disabled ALL of your vampire powers.");
		says(out, "Bob /vn", "You have enabled your night vision powers.");
		says(out, "Carl /vs", "You are not a vampire!");
	}

	@Test
	void allOffThenAllOnLeavesGlidingToToggle() throws IOException {
		// /va is toggled off, then on; /vg then still reports enabling, so the all-on toggle did
		// not include gliding.
		String out = play("Bob /va", "Bob /va", "Bob /vg", "Bob /va");
		says(out, "Bob /vg", "You have enabled your gliding powers.");
		says(out, "Bob /va", "You have enabled ALL of your powers.");
	}

	@Test
	void bloodTrailRepeatsUntilToggledOff() throws IOException {
		String out = play("Alice /vinfect Carl", "Bob /vt", "Carl /vt", "tick 40", "Bob /vt", "move Carl 5 64 0", "tick 20", "Carl /vt", "tick 21");
		says(out, "tick 40", "particle REDSTONE x25");
		says(out, "Bob /vt", "You have disabled your blood trail.");
		assertEquals("particle REDSTONE x25 at world 5.0,64.0,0.0\n", answer(out, "tick 20"));
		silent(out, "tick 21");
	}

	@Test
	void menuCommandIsDisabled() throws IOException {
		says(play("Bob /vm"), "Bob /vm", "This option has been disabled for now");
	}

	@Test
	void helpHasThreePages() throws IOException {
		// Covers the default page, pages 2 and 3, a page that is not a number and a number past
		// the last page.
		String out = play("Carl /vh", "Carl /vh 2", "Carl /vh 3", "Carl /vh x", "Carl /vh 4");
		says(out, "Carl /vh", "(1/3)", "/vb or /vbite");
		says(out, "Carl /vh 2", "(Pros)");
		says(out, "Carl /vh 3", "(Cons)");
		says(out, "Carl /vh x", "The page 'x' is not valid");
		says(out, "Carl /vh 4", "There is no information on this page!");
	}

	@Test
	void reloadReadsConfigFromDisk() throws IOException {
		Process console = start();
		BufferedReader output = new BufferedReader(new InputStreamReader(console.getInputStream()));
		// Waiting for the enable message means the config written next is not overwritten by the
		// defaults written at enable.
		while (!"Enabled Vampirism".equals(output.readLine())) {}
		// Replaces the config with only a Vampires list holding one id; until a reload, the
		// running plug-in keeps its state from enable, which has no vampires since START is not
		// typed.
		configure("Vampires:\n- faa5dca3-c3d4-354b-ae1b-dde9e5a14b3b\n");
		// Bob is no op, so his /vreload is ignored and /vj still refuses him; only after Alice is
		// opped and reloads does /vs work for Bob.
		type(console, "join Alice", "join Bob", "Bob /vreload", "Bob /vj", "op Alice", "Alice /vreload", "Bob /vs");
		// Reads to the end of the stream; the trailing newline lets answer find the end of the
		// last echoed line.
		String out = output.lines().collect(Collectors.joining("\n", "", "\n"));
		silent(out, "Bob /vreload");
		says(out, "Bob /vj", "You are not a vampire!");
		says(out, "Alice /vreload", "You reloaded Vampirism.");
		says(out, "Bob /vs", "You have enabled your speed powers.");
	}

	@Test
	void biteByCommandInfectsOnAccept() throws IOException {
		// One block away, close enough for the bite to go through.
		String out = play("move Carl 1 64 0", "Bob /vb Carl", "Carl /vaccept", "Carl /vj");
		says(out, "Bob /vb Carl", "[Bob] Biting Carl to infect...", "[Carl] Bob has bit you!");
		says(out, "Carl /vaccept", "[Carl] You've been infected!", "[Bob] Infecting...");
		says(out, "Carl /vj", "You have enabled your jumping powers.");
	}

	@Test
	void biteByCommandRefusals() throws IOException {
		// Bites of Carl, in order: at distance 3 (too far), at 0 (denied), at 0 during the
		// cooldown, at 3 during the cooldown.
		String out = play("join Dan", "Alice /vinfect Dan", "Carl /vbite Alice", "Bob /vbite", "Bob /vbite Zed", "Bob /vbite Bob", "Bob /vbite Dan",
			"move Carl 3 64 0", "Bob /vbite Carl", "Carl /vaccept", "move Carl 0 64 0", "Bob /vbite Carl", "Carl /vdeny", "Carl /vdeny",
			"Bob /vbite Carl", "move Carl 3 64 0", "Bob /vbite Carl");
		silent(out, "Carl /vbite Alice");
		says(out, "Bob /vbite", "/vbite <player>");
		says(out, "Bob /vbite Zed", "You can only bite players that are online!");
		says(out, "Bob /vbite Bob", "You can't bite yourself!");
		says(out, "Bob /vbite Dan", "You can't infect another vampire!");
		says(out, "Carl /vaccept", "You have not been bitten!");
		says(out, "Carl /vdeny", "You have not been bitten!");
		shows(out, "> Carl /vdeny", "[Bob] Carl refused your infection!", "[Carl] Bob's infection was refused!");
		shows(out, "[Carl] You have not been bitten!", "> Bob /vbite Carl", "[Bob] You must wait");
		// The fourth bite, again at distance 3, still answers "You must wait", so the cooldown is
		// checked before distance.
		says(out, "Bob /vbite Carl", "You must wait");
		shows(out, "> Bob /vbite Carl", "[Bob] You must be near a player to bite them.");
	}

	@Test
	void unansweredBiteExpires() throws IOException {
		// 599 ticks pass in silence and the 600th expires the bite, after which accepting fails.
		String out = play("Bob /vb Carl", "tick 599", "tick 1", "Carl /vaccept");
		silent(out, "tick 599");
		says(out, "tick 1", "[Bob] Your bite didn't seem to infect this person.");
		says(out, "Carl /vaccept", "You have not been bitten!");
	}

	@Test
	void sneakHitBitesWithCooldown() throws IOException {
		// The first hit is made without sneaking and gives no reply; once sneaking, a zero-damage
		// hit bites Carl and an immediate hit on Alice falls inside the five-second cooldown.
		String out = play("hit Bob Carl", "sneak Bob on", "hit Bob Carl 0", "hit Bob Alice", "Carl /vaccept", "status Carl");
		silent(out, "hit Bob Carl");
		says(out, "hit Bob Carl 0", "[Bob] Biting Carl in an attempt to infect...", "[Carl] Bob has bit you!");
		says(out, "hit Bob Alice", "You must wait 5 seconds before biting another player.");
		says(out, "Carl /vaccept", "You've been infected!");
		says(out, "status Carl", "health 19.0/20.0");
	}

	@Test
	void sunWithersVampiresUnderOpenSkyByDay() throws IOException {
		// Nothing is applied after 19 ticks; the twentieth tick applies the effects, as the status
		// line at 217 shows for the earlier check.
		String out = play("tick 19", "status Bob", "tick 1", "status Carl", "status Bob");
		says(out, "status Carl", "effects []");
		says(out, "status Bob", "effects [WITHER 2 (30 ticks), BLINDNESS 2 (30 ticks)]");
		shows(out, "> status Bob", "Bob: health 20.0/20.0, food 20, at world 0.0,64.0,0.0, hand AIR, open nothing, effects []");
	}

	// Bob's effects a second after the lines, in a fresh run.
	static void bobAfterASecondHas(String effects, String... lines) throws IOException {
		// Appends one second of ticks and a status line to the given lines.
		says(play(Stream.concat(Stream.of(lines), Stream.of("tick 20", "status Bob")).toArray(String[]::new)), "status Bob", "effects " + effects);
	}

	static void configure(String settings) throws IOException { Files.writeString(FOLDER.resolve("config.yml"), settings); }

	@Test
	void sunSparesNightRoofsAdminsAndDisabledWorlds() throws IOException {
		// Cases in order: night, a stone block far overhead that blocks sky light, Bob made an op,
		// and the world listed as disabled.
		bobAfterASecondHas("[]", "time 12400");
		bobAfterASecondHas("[]", "block 0 300 0 STONE");
		bobAfterASecondHas("[]", "op Bob");
		configure("disable:\n  vampiredeathinsunin:\n    worlds: [world]\n");
		bobAfterASecondHas("[]");
	}

	@Test
	void stormsWitherUnlessSwitchedOff() throws IOException {
		bobAfterASecondHas("[WITHER", "storm on");
		configure("VampiresWitherInStorm: false\n");
		bobAfterASecondHas("[]", "storm on");
		// The config switching storms off is still on disk here, so this run shows clear-sky sun
		// withering.
		bobAfterASecondHas("[WITHER", "storm off");
	}

	@Test
	void sunlitWaterWithersButNotDeepOrAtNightOrWhenSwitchedOff() throws IOException {
		// Water at Bob's block and above lowers sky light by one per water block, and the sunlit
		// case still withers.
		bobAfterASecondHas("[WITHER 2 (30 ticks), BLINDNESS 2 (30 ticks)]", "block 0 64 0 WATER", "block 0 65 0 WATER");
		bobAfterASecondHas("[]", "block 0 64 0 WATER", "block 0 65 0 WATER", "time 13000");
		// Twelve water blocks from y 64 to 75 count as deep enough that nothing is applied.
		bobAfterASecondHas("[]", IntStream.rangeClosed(64, 75).mapToObj(y -> "block 0 " + y + " 0 WATER").toArray(String[]::new));
		configure("VampiresWitherInWater: false\n");
		bobAfterASecondHas("[]", "block 0 64 0 WATER", "block 0 65 0 WATER");
	}

	@Test
	void humansAndPassiveMobsFeedVampiresAndHostileOnesDoNot() throws IOException {
		String out = play("time 13000", "damage Bob FALL 4", "mob Cow passive", "mob Zombie hostile", "hit Bob Zombie", "status Bob", "hit Bob Cow",
			"status Carl", "hit Carl Cow", "status Carl", "status Bob", "hit Bob Carl 0", "status Bob");
		// Traced: after a 4-point fall and a zombie hit Bob has 16 health and 20 food; hitting the
		// cow gives 17 and 21; hitting Carl gives 17 and 22. Carl's hit on the cow changes
		// nothing.
		shows(out, "> status Bob", "Bob: health 17.0/20.0, food 21");
		says(out, "status Bob", "health 17.0/20.0, food 22");
		shows(out, "> status Bob", "Bob: health 16.0/20.0, food 20");
		says(out, "status Carl", "health 20.0/20.0, food 20");
	}

	@Test
	void mobsIgnoreVampiresUntilTheyAttack() throws IOException {
		// says and silent judge each line by its last occurrence, so the earlier copies are
		// checked only through the consecutive runs in shows.
		String out = play("mob Zombie hostile", "mob Cow passive", "target Zombie Bob TARGET_ATTACKED_ENTITY", "target Zombie Alice TARGET_ATTACKED_ENTITY",
			"target Zombie Bob CLOSEST_PLAYER", "hit Bob Cow", "target Zombie Bob RANDOM_TARGET", "tick 19", "target Zombie Bob RANDOM_TARGET", "tick 20", "target Zombie Bob TARGET_ATTACKED_ENTITY",
			"hit Bob Cow", "tick 40", "target Zombie Bob RANDOM_TARGET");
		says(out, "target Zombie Bob TARGET_ATTACKED_ENTITY", "cancelled");
		shows(out, "> target Zombie Bob TARGET_ATTACKED_ENTITY", "cancelled", "> target Zombie Alice");
		silent(out, "target Zombie Alice TARGET_ATTACKED_ENTITY");
		silent(out, "target Zombie Bob CLOSEST_PLAYER");
		silent(out, "target Zombie Bob RANDOM_TARGET");
		// Proves the RANDOM_TARGET typed between tick 19 and tick 20 printed nothing.
		shows(out, "> tick 19", "> target Zombie Bob RANDOM_TARGET", "> tick 20");
	}

	@Test
	void jumpPowerStopsFallDamage() throws IOException {
		// The second /vj turns jumping off, so the 3-point fall goes through uncancelled; Carl
		// falls 4 and keeps 16 health.
		String out = play("Bob /vj", "damage Bob FALL 4", "status Bob", "damage Carl FALL 4", "Bob /vj", "damage Bob FALL 3", "status Carl");
		says(out, "damage Bob FALL 4", "cancelled");
		says(out, "status Bob", "health 20.0/20.0");
		silent(out, "damage Bob FALL 3");
		says(out, "status Carl", "health 16.0/20.0");
	}

	@Test
	void fireHurtsVampiresMore() throws IOException {
		String out = play("damage Bob FIRE 2", "damage Bob FIRE_TICK 1", "damage Carl FIRE 2", "status Carl", "status Bob");
		says(out, "status Carl", "health 18.0/20.0");
		// Carl loses 2 from 2 points of fire, while Bob loses 9 from 3 points of fire and
		// fire-tick damage.
		says(out, "status Bob", "health 11.0/20.0");
	}

	@Test
	void vampiresCannotEatOrDrinkFireResistance() throws IOException {
		String out = play("eat Bob BREAD", "drink Bob FIRE_RESISTANCE", "drink Bob SPEED", "eat Carl BREAD", "drink Carl FIRE_RESISTANCE");
		says(out, "eat Bob BREAD", "cancelled");
		says(out, "drink Bob FIRE_RESISTANCE", "cancelled");
		silent(out, "drink Bob SPEED");
		silent(out, "eat Carl BREAD");
		silent(out, "drink Carl FIRE_RESISTANCE");
	}

	@Test
	void fullFoodBarDoesNotHealVampires() throws IOException {
		// Only the food-bar regain of a vampire is cancelled; magic healing and Carl's healing
		// pass.
		String out = play("regen Bob SATIATED 1", "regen Bob MAGIC 1", "regen Carl SATIATED 1");
		says(out, "regen Bob SATIATED 1", "cancelled");
		silent(out, "regen Bob MAGIC 1");
		silent(out, "regen Carl SATIATED 1");
	}

	static final String STAKE_GRID = "AIR TOTEM_OF_UNDYING AIR DIAMOND STICK DIAMOND AIR DIAMOND AIR";

	@Test
	void woodenStakeCuresVampireAndIsUsedUp() throws IOException {
		// Carl, being human, cannot use the stake; Bob's use cures him, empties his hand and stops
		// his trail, and a grid of bare sticks matches no recipe.
		String out = play("craft Carl " + STAKE_GRID, "use Carl", "craft Bob " + STAKE_GRID, "Bob /vt", "use Bob", "tick 20", "status Bob", "Bob /vj",
			"craft Bob STICK STICK STICK AIR AIR AIR AIR AIR AIR");
		says(out, "craft Carl " + STAKE_GRID, "Carl crafted STICK x1 \"Wooden Stake\"");
		says(out, "use Carl", "You're not infected! Only a Vampire can use this.", "cancelled");
		says(out, "use Bob", "You have been cured!", "particle DRIP_WATER");
		silent(out, "tick 20");
		says(out, "status Bob", "hand AIR");
		says(out, "Bob /vj", "You are not a vampire!");
		says(out, "craft Bob STICK STICK STICK AIR AIR AIR AIR AIR AIR", "no recipe matches");
	}

	static final String MENU_GRID = "EMERALD EMERALD EMERALD AIR GHAST_TEAR AIR AIR AIR AIR";

	static String withMenu(String... lines) throws IOException {
		// Writing recipe.yml before the run makes the plug-in read this emerald recipe; the first
		// test shows the default menu recipe uses diamonds and a totem instead.
		Files.writeString(FOLDER.resolve("recipe.yml"), "VampireMenu:\n  Item: GHAST_TEAR\n  Lore:\n    name: '&c&lVampire Menu'\n    description: Menu\n"
			+ "  A: EMERALD\n  B: EMERALD\n  C: EMERALD\n  D: AIR\n  E: GHAST_TEAR\n  F: AIR\n  G: AIR\n  H: AIR\n  I: AIR\n");
		// Bob crafts the menu item and opens it before the test's own lines.
		return play(Stream.concat(Stream.of("craft Bob " + MENU_GRID, "use Bob"), Stream.of(lines)).toArray(String[]::new));
	}

	@Test
	void vampireMenuItemOpensAbilities() throws IOException {
		String out = withMenu("craft Carl " + MENU_GRID, "use Carl", "status Carl", "status Bob");
		says(out, "use Bob", "Bob opened Vampire Abilities");
		says(out, "use Carl", "You're not infected! Only a Vampire can use this.", "cancelled");
		says(out, "status Carl", "hand GHAST_TEAR x1 \"Vampire Menu\", open nothing");
		says(out, "status Bob", "open Vampire Abilities");
	}

	@Test
	void abilitiesClicksToggleAndAreCancelled() throws IOException {
		// Slots 2, 4, 6, 10 and 8 toggle single powers and slot 0 toggles all of them; slot 1 is
		// expected to stay silent.
		String out = withMenu("time 13000", "click Bob 2", "click Bob 4", "click Bob 6", "click Bob 10", "click Bob 8", "Alice /vinfect Carl", "move Carl 5 64 0",
			"Carl /vt", "click Bob 8", "tick 20", "click Bob 0", "status Bob",
			"click Bob 1", "Alice /vcure Bob", "click Bob 0", "Alice /vinfect Bob", "click Bob 0");
		shows(out, "> click Bob 2", "[Bob] You have enabled your jumping powers.", "cancelled");
		shows(out, "> click Bob 4", "[Bob] You have enabled your speed powers.", "cancelled");
		shows(out, "> click Bob 6", "[Bob] You have enabled your night vision powers.", "cancelled");
		shows(out, "> click Bob 10", "[Bob] You have enabled your gliding powers.", "cancelled");
		shows(out, "> click Bob 8", "[Bob] You have enabled your blood trail.", "cancelled");
		assertEquals("particle REDSTONE x25 at world 5.0,64.0,0.0\n", answer(out, "tick 20"));
		shows(out, "> click Bob 0", "[Bob] You have disabled ALL of your vampire powers.", "cancelled", "> status Bob",
			"Bob: health 20.0/20.0, food 20, at world 0.0,64.0,0.0, hand GHAST_TEAR x1 \"Vampire Menu\", open Vampire Abilities, effects []");
		silent(out, "click Bob 1");
		shows(out, "[Bob] You have been cured.", "> click Bob 0", "[Bob] You are not a vampire!", "cancelled");
		// After Bob is cured slot 0 refuses him; once reinfected, slot 0 enables all powers and
		// closes the menu.
		shows(out, "> click Bob 0", "[Bob] You have enabled ALL of your powers.", "Bob closed Vampire Abilities", "cancelled");
	}

	@Test
	void deathQuitAndJoinClearPowers() throws IOException {
		// Death turns off jumping, so /vj enables it again; quitting stops the trail, so tick 20
		// is silent; rejoining clears speed, so the last /vs enables it again.
		String out = play("time 13000", "Bob /vj", "die Bob", "Bob /vj", "Bob /vt", "quit Bob", "tick 20", "join Bob", "Bob /vs", "join Bob", "status Bob", "Bob /vs");
		says(out, "Bob /vj", "You have enabled your jumping powers.");
		silent(out, "tick 20");
		says(out, "status Bob", "effects []");
		says(out, "Bob /vs", "You have enabled your speed powers.");
	}
}
