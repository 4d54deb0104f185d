/*
 * Holds a fixed, in-memory catalog of workouts and workout groups as read-only Kotlin maps keyed
 * by id, all built together the first time the object is touched. Workout entries point at their
 * groups through mapToGroups, and groups point back at their workouts through mapToWorkouts.
 * workoutIdsByGroup and idsByCode hold further id lists, keyed by a group id and by an integer
 * code. A caller resolves any id from these lists by looking it up in workoutsById or groupsById.
 * None of the structures is computed from another, so a cross-reference has to be edited by hand
 * in every place it appears.
 */
package app.workout2

/**
 * Because this is a Kotlin object, the JVM initializes its properties once, in declaration order,
 * on first access, and every caller shares that one instance. Every property is a val holding a
 * map built with mapOf, so no entry can be added or replaced at runtime. mapOf with several pairs
 * keeps insertion order, so iterating any of these maps yields entries in the order they are
 * written below, not sorted by key. The object has no functions, so any filtering or grouping is
 * done by the caller over these maps.
 */
object WorkoutCatalog {
    /**
     * Each key equals the id inside its CatalogEntry, and breakTime is always a one-element list.
     * Where an entry sets both, difficulty 1 pairs with the "beginner" key, 2 with "intermediate"
     * and 3 with "advanced"; some entries (56, 61, 217 and others) set neither and take the
     * constructor defaults, as do entries that omit imageUrl, videoUrl, costCalories or
     * desShortText. In many entries defaultCostTime is 60 per move, e.g. 24 has 7 moves and 7 × 60
     * = 420, but not in all: 48 has 15 moves and 870, and 50 has 8 moves and 450.
     */
    val workoutsById: Map<Long, CatalogEntry> =
            mapOf(
                    24L to
                            CatalogEntry(
                                    id = 24L,
                                    nameText = LocalizedText("seven_min_classic_name"),
                                    desShortText = LocalizedText("seven_min_classic_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "42cda6794519d622e5c608b79659c5ca",
                                                    themeCode = 1,
                                                    mapToCategories =
                                                            listOf(4294935896L, 4294947407L)
                                            ),
                                    imageUrl = "aad59239f3106f36015bece9483c02bf",
                                    videoUrl = "9ab50f62e26b02c74cf4bb85a74f7997",
                                    defaultCostTime = 420,
                                    numOfMoves = 7,
                                    costCalories = 7,
                                    numOfRounds = 1,
                                    exCategory = 2,
                                    breakTime = listOf(13),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups = listOf(337L)
                            ),
                    26L to
                            CatalogEntry(
                                    id = 26L,
                                    nameText = LocalizedText("leg_butt_name"),
                                    desShortText = LocalizedText("leg_butt_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "acb5bfa58c9767e34957417ffe51da91",
                                                    themeCode = 1,
                                                    mapToCategories =
                                                            listOf(4278218751L, 4278234879L)
                                            ),
                                    videoUrl = "85247ea1b6df51110bd4030e2a2516d0",
                                    defaultCostTime = 900,
                                    numOfMoves = 15,
                                    costCalories = 1,
                                    numOfRounds = 3,
                                    exCategory = 2,
                                    breakTime = listOf(27),
                                    difficultyTextKey = LocalizedText("intermediate"),
                                    difficulty = 2,
                                    version = "1_1",
                                    mapToGroups = listOf(338L)
                            ),
                    27L to
                            CatalogEntry(
                                    id = 27L,
                                    nameText = LocalizedText("butt_abs_name"),
                                    desShortText = LocalizedText("butt_abs_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "58a43ea28de7c5690516cdaa7c6a655d",
                                                    mapToCategories =
                                                            listOf(4294942127L, 4294936763L)
                                            ),
                                    videoUrl = "5b7870b98d9e646b52a53a0eea009434",
                                    defaultCostTime = 840,
                                    numOfMoves = 14,
                                    costCalories = 1,
                                    numOfRounds = 3,
                                    exCategory = 2,
                                    breakTime = listOf(23),
                                    difficultyTextKey = LocalizedText("intermediate"),
                                    difficulty = 2,
                                    version = "1_1",
                                    mapToGroups = listOf(338L)
                            ),
                    28L to
                            CatalogEntry(
                                    id = 28L,
                                    nameText = LocalizedText("brutal_ladder_hiit_name"),
                                    desShortText = LocalizedText("brutal_ladder_hiit_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "3f5733499ea859a41818d19a51daed7d",
                                                    mapToCategories =
                                                            listOf(4294742593L, 4294910069L)
                                            ),
                                    videoUrl = "3826487a0c848c4b161f7f072a467dd6",
                                    defaultCostTime = 1200,
                                    numOfMoves = 20,
                                    costCalories = 7,
                                    numOfRounds = 1,
                                    exCategory = 2,
                                    breakTime = listOf(30),
                                    difficultyTextKey = LocalizedText("advanced"),
                                    difficulty = 3,
                                    version = "1_1",
                                    mapToGroups = listOf(338L)
                            ),
                    29L to
                            CatalogEntry(
                                    id = 29L,
                                    nameText = LocalizedText("hiit_intermediate_name"),
                                    desShortText = LocalizedText("hiit_intermediate_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "79f0d458b97d00cc334ad12385f558d7",
                                                    mapToCategories =
                                                            listOf(4294742593L, 4294910069L)
                                            ),
                                    videoUrl = "f57128b7f13351b5a7b2c68ad3b34834",
                                    defaultCostTime = 780,
                                    numOfMoves = 13,
                                    costCalories = 7,
                                    numOfRounds = 1,
                                    exCategory = 2,
                                    breakTime = listOf(21),
                                    difficultyTextKey = LocalizedText("intermediate"),
                                    difficulty = 2,
                                    version = "1_1",
                                    mapToGroups = listOf(338L)
                            ),
                    30L to
                            CatalogEntry(
                                    id = 30L,
                                    nameText = LocalizedText("four_min_tabata_name"),
                                    desShortText = LocalizedText("four_min_tabata_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "c74fb40c9cc14bb576503bc78ba7aa72",
                                                    themeCode = 1,
                                                    mapToCategories =
                                                            listOf(4294935896L, 4294947407L)
                                            ),
                                    videoUrl = "a73d2ce4148b2d492e8ecb3017f95ee0",
                                    defaultCostTime = 240,
                                    numOfMoves = 4,
                                    costCalories = 7,
                                    numOfRounds = 1,
                                    exCategory = 2,
                                    breakTime = listOf(8),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups = listOf(333L, 337L, 375L)
                            ),
                    31L to
                            CatalogEntry(
                                    id = 31L,
                                    nameText = LocalizedText("burn_100_cal_name"),
                                    desShortText = LocalizedText("burn_100_cal_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "264de6264ef85864123a66030a24f5aa",
                                                    themeCode = 1,
                                                    mapToCategories =
                                                            listOf(4294935896L, 4294947407L)
                                            ),
                                    videoUrl = "fc4e029436dff29bd4b84cd1a6a7b6b2",
                                    defaultCostTime = 540,
                                    numOfMoves = 9,
                                    costCalories = 7,
                                    numOfRounds = 1,
                                    exCategory = 2,
                                    breakTime = listOf(14),
                                    difficultyTextKey = LocalizedText("intermediate"),
                                    difficulty = 2,
                                    version = "1_1",
                                    mapToGroups = listOf(333L, 338L, 375L)
                            ),
                    32L to
                            CatalogEntry(
                                    id = 32L,
                                    nameText = LocalizedText("seven_min_leg_name"),
                                    desShortText = LocalizedText("seven_min_leg_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "9769c6b2cd9ad8bead9b42049ff9ff40",
                                                    mapToCategories =
                                                            listOf(4278234879L, 4278218751L)
                                            ),
                                    videoUrl = "17229b7092b1321cbfb9defabd77d564",
                                    defaultCostTime = 420,
                                    numOfMoves = 7,
                                    costCalories = 2,
                                    numOfRounds = 1,
                                    exCategory = 2,
                                    breakTime = listOf(12),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups = listOf(337L)
                            ),
                    33L to
                            CatalogEntry(
                                    id = 33L,
                                    nameText = LocalizedText("no_jumping_leg_name"),
                                    desShortText = LocalizedText("no_jumping_leg_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "963899bc07e3985175fc7060e50ab4b1",
                                                    mapToCategories =
                                                            listOf(4278234879L, 4278218751L)
                                            ),
                                    videoUrl = "e44eb0cec0481589ed63c1d4bcb90e49",
                                    defaultCostTime = 540,
                                    numOfMoves = 9,
                                    costCalories = 2,
                                    numOfRounds = 3,
                                    exCategory = 2,
                                    breakTime = listOf(13),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups = listOf(338L)
                            ),
                    34L to
                            CatalogEntry(
                                    id = 34L,
                                    nameText = LocalizedText("burn_thigh_fat_name"),
                                    desShortText = LocalizedText("burn_thigh_fat_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "b43b1cc73e3021112d6fb477a8194a0f",
                                                    mapToCategories =
                                                            listOf(4278234879L, 4278218751L)
                                            ),
                                    videoUrl = "fc3f9b9b201658b8c1c9042d0ddcfac8",
                                    defaultCostTime = 840,
                                    numOfMoves = 14,
                                    costCalories = 2,
                                    numOfRounds = 3,
                                    exCategory = 2,
                                    breakTime = listOf(22),
                                    difficultyTextKey = LocalizedText("intermediate"),
                                    difficulty = 2,
                                    version = "1_1",
                                    mapToGroups = listOf(338L)
                            ),
                    36L to
                            CatalogEntry(
                                    id = 36L,
                                    nameText = LocalizedText("intense_inner_thigh_challenge_name"),
                                    desShortText =
                                            LocalizedText("intense_inner_thigh_challenge_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "c81f770c4e18e2f30a7b2c0d8db84345",
                                                    mapToCategories =
                                                            listOf(4278234879L, 4278218751L)
                                            ),
                                    videoUrl = "f58dadbd00142c8266ab3764ef1f7d1e",
                                    defaultCostTime = 900,
                                    numOfMoves = 15,
                                    costCalories = 2,
                                    numOfRounds = 1,
                                    exCategory = 2,
                                    breakTime = listOf(25),
                                    difficultyTextKey = LocalizedText("intermediate"),
                                    difficulty = 2,
                                    version = "1_1",
                                    mapToGroups = listOf(338L)
                            ),
                    37L to
                            CatalogEntry(
                                    id = 37L,
                                    nameText = LocalizedText("seven_min_butt_name"),
                                    desShortText = LocalizedText("seven_min_butt_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "761bcaad888ae993cc070c33a186b7fd",
                                                    themeCode = 1,
                                                    mapToCategories =
                                                            listOf(4294936763L, 4294942127L)
                                            ),
                                    videoUrl = "5355248b548fadd0588f8b30cb678303",
                                    defaultCostTime = 420,
                                    numOfMoves = 7,
                                    costCalories = 1,
                                    numOfRounds = 3,
                                    exCategory = 2,
                                    breakTime = listOf(12),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups = listOf(337L)
                            ),
                    38L to
                            CatalogEntry(
                                    id = 38L,
                                    nameText = LocalizedText("three_min_butt_name"),
                                    desShortText = LocalizedText("three_min_butt_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "b7b8a19860f661319023e50eff6d60c5",
                                                    themeCode = 1,
                                                    mapToCategories =
                                                            listOf(4294936763L, 4294942127L)
                                            ),
                                    videoUrl = "6cf89b45f4211a3412a32b0eea1cec63",
                                    defaultCostTime = 180,
                                    numOfMoves = 3,
                                    costCalories = 1,
                                    numOfRounds = 3,
                                    exCategory = 2,
                                    breakTime = listOf(6),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups = listOf(337L)
                            ),
                    39L to
                            CatalogEntry(
                                    id = 39L,
                                    nameText = LocalizedText("rounder_booty_name"),
                                    desShortText = LocalizedText("rounder_booty_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "72753466f8d424b3929fd4b1316f2303",
                                                    themeCode = 1,
                                                    mapToCategories =
                                                            listOf(4294936763L, 4294942127L)
                                            ),
                                    videoUrl = "af8f041cb5661835e08f23e53e594b2f",
                                    defaultCostTime = 840,
                                    numOfMoves = 14,
                                    costCalories = 1,
                                    numOfRounds = 3,
                                    exCategory = 2,
                                    breakTime = listOf(23),
                                    difficultyTextKey = LocalizedText("intermediate"),
                                    difficulty = 2,
                                    version = "1_1",
                                    mapToGroups = listOf(338L)
                            ),
                    40L to
                            CatalogEntry(
                                    id = 40L,
                                    nameText = LocalizedText("butt_blaster_challenge_name"),
                                    desShortText = LocalizedText("butt_blaster_challenge_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "b7b4c644309b4d1e4fa73dccc45ba0db",
                                                    themeCode = 1,
                                                    mapToCategories =
                                                            listOf(4294936763L, 4294942127L)
                                            ),
                                    videoUrl = "ca3f0f4e99475850b9f9f4dc74eb50e5",
                                    defaultCostTime = 840,
                                    numOfMoves = 14,
                                    costCalories = 1,
                                    numOfRounds = 3,
                                    exCategory = 2,
                                    breakTime = listOf(25),
                                    difficultyTextKey = LocalizedText("intermediate"),
                                    difficulty = 2,
                                    version = "1_1",
                                    mapToGroups = listOf(338L)
                            ),
                    41L to
                            CatalogEntry(
                                    id = 41L,
                                    nameText = LocalizedText("seven_min_abs_name"),
                                    desShortText = LocalizedText("seven_min_abs_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "bac72120a0c784d909c05932373e6642",
                                                    mapToCategories =
                                                            listOf(4294741063L, 4294795356L)
                                            ),
                                    imageUrl = "4c414fc8de364185713c3f7283dda6cb",
                                    videoUrl = "f459667f47010b452b6b6c8e4d8d0899",
                                    defaultCostTime = 420,
                                    numOfMoves = 7,
                                    numOfRounds = 1,
                                    exCategory = 2,
                                    breakTime = listOf(10),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups = listOf(337L)
                            ),
                    42L to
                            CatalogEntry(
                                    id = 42L,
                                    nameText = LocalizedText("only_4_moves_abs_name"),
                                    desShortText = LocalizedText("only_4_moves_abs_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "4c30eb8659a7e066080b0cb5c81cb3fd",
                                                    mapToCategories =
                                                            listOf(4294741063L, 4294795356L)
                                            ),
                                    videoUrl = "71bde16f1838db343600a1dda0651867",
                                    defaultCostTime = 480,
                                    numOfMoves = 8,
                                    numOfRounds = 1,
                                    exCategory = 2,
                                    breakTime = listOf(12),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups = listOf(337L)
                            ),
                    43L to
                            CatalogEntry(
                                    id = 43L,
                                    nameText = LocalizedText("hiit_killer_core_name"),
                                    desShortText = LocalizedText("hiit_killer_core_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "a5feeb4bfd00c6a22192d4704918677e",
                                                    mapToCategories =
                                                            listOf(4294741063L, 4294795356L)
                                            ),
                                    videoUrl = "7386284c70bbfd9766f478c70e4b8584",
                                    defaultCostTime = 1200,
                                    numOfMoves = 20,
                                    costCalories = 25,
                                    numOfRounds = 1,
                                    exCategory = 2,
                                    breakTime = listOf(34),
                                    difficultyTextKey = LocalizedText("advanced"),
                                    difficulty = 3,
                                    version = "1_1",
                                    mapToGroups = listOf(338L)
                            ),
                    44L to
                            CatalogEntry(
                                    id = 44L,
                                    nameText = LocalizedText("plank_challenge_name"),
                                    desShortText = LocalizedText("plank_challenge_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "3127fa4606ee0ee011038d6d7fa17c63",
                                                    mapToCategories =
                                                            listOf(4294741063L, 4294795356L)
                                            ),
                                    videoUrl = "cdc99aa6ee8e6e6ecb897949cb603bfa",
                                    defaultCostTime = 900,
                                    numOfMoves = 15,
                                    costCalories = 25,
                                    numOfRounds = 1,
                                    exCategory = 2,
                                    breakTime = listOf(24),
                                    difficultyTextKey = LocalizedText("intermediate"),
                                    difficulty = 2,
                                    version = "1_1",
                                    mapToGroups = listOf(338L)
                            ),
                    45L to
                            CatalogEntry(
                                    id = 45L,
                                    nameText = LocalizedText("seven_min_lose_arm_fat_name"),
                                    desShortText = LocalizedText("seven_min_lose_arm_fat_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "d8ba0fd74f4e48b886d485a208cf02bc",
                                                    mapToCategories =
                                                            listOf(4286799615L, 4290798585L)
                                            ),
                                    videoUrl = "0c45076ea698d3d9d84bcf87fa2ebf56",
                                    defaultCostTime = 420,
                                    numOfMoves = 7,
                                    costCalories = 4,
                                    numOfRounds = 1,
                                    exCategory = 2,
                                    breakTime = listOf(12),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups = listOf(334L, 337L, 375L)
                            ),
                    46L to
                            CatalogEntry(
                                    id = 46L,
                                    nameText = LocalizedText("no_pushups_arm_workout_name"),
                                    desShortText = LocalizedText("no_pushups_arm_workout_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "e438a20d3c5f7ad3abe3e09edf127e10",
                                                    mapToCategories =
                                                            listOf(4286799615L, 4290798585L)
                                            ),
                                    videoUrl = "8cc131ee7a47c3f546d7eee4a25ee6a6",
                                    defaultCostTime = 780,
                                    numOfMoves = 13,
                                    costCalories = 4,
                                    numOfRounds = 3,
                                    exCategory = 2,
                                    breakTime = listOf(20),
                                    difficultyTextKey = LocalizedText("intermediate"),
                                    difficulty = 2,
                                    version = "1_1",
                                    mapToGroups = listOf(338L)
                            ),
                    47L to
                            CatalogEntry(
                                    id = 47L,
                                    nameText = LocalizedText("bikini_workout_name"),
                                    desShortText = LocalizedText("bikini_workout_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "8b51e42dc53ec03bc146b1b061bb1156",
                                                    themeCode = 1,
                                                    mapToCategories =
                                                            listOf(4294935896L, 4294947407L)
                                            ),
                                    videoUrl = "7f969856310c14d3ae2e6e3b0e9b7d78",
                                    defaultCostTime = 420,
                                    numOfMoves = 7,
                                    costCalories = 7,
                                    numOfRounds = 3,
                                    exCategory = 2,
                                    breakTime = listOf(12),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups = listOf(337L)
                            ),
                    48L to
                            CatalogEntry(
                                    id = 48L,
                                    nameText = LocalizedText("lose_fat_with_no_jumping_name"),
                                    desShortText = LocalizedText("lose_fat_with_no_jumping_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "7a54d3e23f1eef4b880f712cdf9fd5c6",
                                                    themeCode = 1,
                                                    mapToCategories =
                                                            listOf(4294935896L, 4294947407L)
                                            ),
                                    videoUrl = "e59d2da0658e5b65f1df9270eba3263a",
                                    defaultCostTime = 870,
                                    numOfMoves = 15,
                                    costCalories = 7,
                                    numOfRounds = 1,
                                    exCategory = 2,
                                    breakTime = listOf(22),
                                    difficultyTextKey = LocalizedText("intermediate"),
                                    difficulty = 2,
                                    version = "1_1",
                                    mapToGroups = listOf(333L, 375L)
                            ),
                    49L to
                            CatalogEntry(
                                    id = 49L,
                                    nameText = LocalizedText("twenty_min_body_calorie_burner_name"),
                                    desShortText =
                                            LocalizedText("twenty_min_body_calorie_burner_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "e842402fa9bb85c5227aa693b54b893e",
                                                    themeCode = 1,
                                                    mapToCategories =
                                                            listOf(4294935896L, 4294947407L)
                                            ),
                                    videoUrl = "4ab26192a6799ec0d6f6d17180473d3a",
                                    defaultCostTime = 1200,
                                    numOfMoves = 20,
                                    costCalories = 7,
                                    numOfRounds = 3,
                                    exCategory = 2,
                                    breakTime = listOf(30),
                                    difficultyTextKey = LocalizedText("advanced"),
                                    difficulty = 3,
                                    version = "1_1",
                                    mapToGroups =
                                            listOf(
                                                    333L,
                                                    338L,
                                                    375L
                                            )
                            ),
                    50L to
                            CatalogEntry(
                                    id = 50L,
                                    nameText = LocalizedText("full_body_stretching"),
                                    desShortText = LocalizedText("full_body_stretching_short_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "835da0413fe5fa1016c7790ff3e7e626",
                                                    themeCode = 1,
                                                    mapToCategories =
                                                            listOf(4294935896L, 4294947407L)
                                            ),
                                    videoUrl = "0ed76bf1d7208ce3eded760cbd17e243",
                                    defaultCostTime = 450,
                                    numOfMoves = 8,
                                    costCalories = 7,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(14),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups =
                                            listOf(
                                                    331L,
                                                    333L,
                                                    337L,
                                                    372L
                                            )
                            ),
                    51L to
                            CatalogEntry(
                                    id = 51L,
                                    nameText = LocalizedText("upper_body_stretching"),
                                    desShortText = LocalizedText("upper_body_stretching_short_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "76223055d1bcc389828a065e8c838c50",
                                                    mapToCategories =
                                                            listOf(4286273491L, 4284104121L)
                                            ),
                                    videoUrl = "4a632eb27e2d6b9fcb46bc447997857c",
                                    defaultCostTime = 530,
                                    numOfMoves = 9,
                                    costCalories = 8,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(16),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups = listOf(332L, 334L, 372L)
                            ),
                    52L to
                            CatalogEntry(
                                    id = 52L,
                                    nameText = LocalizedText("stretch_neck_title"),
                                    desShortText = LocalizedText("des_neck"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "ac1d170038e204bf9d5ae4e338b93305",
                                                    themeCode = 1,
                                                    mapToCategories =
                                                            listOf(4286799615L, 4289421819L)
                                            ),
                                    defaultCostTime = 660,
                                    numOfMoves = 11,
                                    costCalories = 16,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(17),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_0",
                                    mapToGroups = listOf(334L, 338L, 371L)
                            ),
                    53L to
                            CatalogEntry(
                                    id = 53L,
                                    nameText = LocalizedText("back_stretching_7"),
                                    desShortText = LocalizedText("back_stretch_7_min_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "bb156fad77fe89091fd0f7f967477aa3",
                                                    mapToCategories =
                                                            listOf(4286273491L, 4282591912L)
                                            ),
                                    videoUrl = "beeb8b60334165524cea26ed2074ba84",
                                    defaultCostTime = 420,
                                    numOfMoves = 7,
                                    costCalories = 17,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(15),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups = listOf(334L, 337L, 371L)
                            ),
                    54L to
                            CatalogEntry(
                                    id = 54L,
                                    nameText = LocalizedText("back_stretching_12"),
                                    desShortText = LocalizedText("back_stretch_7_min_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "49c3cc0349f7fb8d3e75fde7a97ceac9",
                                                    mapToCategories =
                                                            listOf(4286273491L, 4282591912L)
                                            ),
                                    videoUrl = "64e6f93917d0c7d456cd97fdebcce00e",
                                    defaultCostTime = 720,
                                    numOfMoves = 12,
                                    costCalories = 17,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(21),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups = listOf(334L, 338L, 372L)
                            ),
                    55L to
                            CatalogEntry(
                                    id = 55L,
                                    nameText = LocalizedText("morning_warm_up"),
                                    desShortText = LocalizedText("morning_introduction"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "ffebe18cd9fe13d55a2c581febf58da0",
                                                    mapToCategories =
                                                            listOf(4294944605L, 4294944605L)
                                            ),
                                    imageUrl = "217bb5f2366f28a7d1bf29ac4b4a8329",
                                    videoUrl = "dc3547db9817c1cade5acba78dcece12",
                                    defaultCostTime = 345,
                                    numOfMoves = 6,
                                    costCalories = 7,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(10),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "0_0",
                                    mapToGroups = listOf(331L, 333L, 337L)
                            ),
                    56L to
                            CatalogEntry(
                                    id = 56L,
                                    nameText = LocalizedText("sleep_workout"),
                                    desShortText = LocalizedText("intro_stretch_before_sleep"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "65b01418e54c95ac5ad72f218e0492fa",
                                                    mapToCategories =
                                                            listOf(4284585717L, 4284042495L)
                                            ),
                                    videoUrl = "8c95aad51ec847b6804b84861baff6a4",
                                    defaultCostTime = 480,
                                    numOfMoves = 8,
                                    costCalories = 7,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(13),
                                    version = "0_0",
                                    mapToGroups = listOf(332L, 333L, 337L)
                            ),
                    57L to
                            CatalogEntry(
                                    id = 57L,
                                    nameText = LocalizedText("lower_body_stretching_7"),
                                    desShortText =
                                            LocalizedText("lower_body_stretching_short_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "4dde28b6ba1d75d920be09af9ae92a99",
                                                    mapToCategories =
                                                            listOf(4284585717L, 4284042495L)
                                            ),
                                    videoUrl = "d3cd1f81ce5fc3fcc537ebf0d42ea6ea",
                                    defaultCostTime = 420,
                                    numOfMoves = 7,
                                    costCalories = 2,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(18),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups = listOf(331L, 335L, 337L, 372L)
                            ),
                    58L to
                            CatalogEntry(
                                    id = 58L,
                                    nameText = LocalizedText("lower_body_stretching_15"),
                                    desShortText =
                                            LocalizedText("lower_body_stretching_short_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "26e4fa37ff514e572380ef7d144a6633",
                                                    mapToCategories =
                                                            listOf(4286273491L, 4283972535L)
                                            ),
                                    videoUrl = "165085046bb040b314f0d0eb174a865a",
                                    defaultCostTime = 900,
                                    numOfMoves = 15,
                                    costCalories = 2,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(22),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups = listOf(332L, 335L, 338L, 372L)
                            ),
                    59L to
                            CatalogEntry(
                                    id = 59L,
                                    nameText = LocalizedText("knee_pain_relief"),
                                    desShortText = LocalizedText("relief_knee_pain_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "7fb49005880d25ce694707018fceedc7",
                                                    mapToCategories =
                                                            listOf(4283028628L, 4278232001L)
                                            ),
                                    videoUrl = "fe0abf7a8af60e8ca313f223aca56ee4",
                                    defaultCostTime = 590,
                                    numOfMoves = 10,
                                    costCalories = 24,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(16),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups = listOf(335L, 371L)
                            ),
                    60L to
                            CatalogEntry(
                                    id = 60L,
                                    nameText = LocalizedText("foam_roller_knee_pain_relief"),
                                    desShortText = LocalizedText("foam_roller_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "a10876486fcf09fa55662de58ae32ddc",
                                                    mapToCategories =
                                                            listOf(4283028628L, 4278232001L)
                                            ),
                                    videoUrl = "efa9a333ed0ab3323b8f0305fd6f4951",
                                    defaultCostTime = 690,
                                    numOfMoves = 12,
                                    costCalories = 24,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(14),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups = listOf(335L, 338L, 371L)
                            ),
                    61L to
                            CatalogEntry(
                                    id = 61L,
                                    nameText = LocalizedText("knock_knee"),
                                    desShortText = LocalizedText("knock_knee_correction_short_des"),
                                    desLongText = LocalizedText("knock_knees_des_2"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "672203069a509ad381a3e3903662cebe",
                                                    mapToCategories =
                                                            listOf(4283028628L, 4278231233L)
                                            ),
                                    videoUrl = "9264d734a6e3b1544596e7396b19340a",
                                    defaultCostTime = 924,
                                    numOfMoves = 15,
                                    costCalories = 2,
                                    numOfRounds = 5,
                                    exCategory = 2,
                                    breakTime = listOf(17),
                                    version = "1_1",
                                    mapToGroups = listOf(335L, 338L, 373L)
                            ),
                    62L to
                            CatalogEntry(
                                    id = 62L,
                                    nameText = LocalizedText("bow_legs"),
                                    desShortText = LocalizedText("bow_legs_correction_short_des"),
                                    desLongText = LocalizedText("bow_legs_des_2"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "1d7eb40205424df4c9c315614685550d",
                                                    mapToCategories =
                                                            listOf(4283028628L, 4278231233L)
                                            ),
                                    videoUrl = "17dfee22c6fef3d7367313ca2cb4d103",
                                    defaultCostTime = 836,
                                    numOfMoves = 14,
                                    costCalories = 2,
                                    numOfRounds = 5,
                                    exCategory = 2,
                                    breakTime = listOf(18),
                                    version = "1_1",
                                    mapToGroups = listOf(335L, 338L, 373L)
                            ),
                    63L to
                            CatalogEntry(
                                    id = 63L,
                                    nameText = LocalizedText("stretch_run_pre_title"),
                                    desShortText = LocalizedText("des_run_pre"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "e42f74639aab52efca1d7e6a1a0f93ab",
                                                    themeCode = 1,
                                                    mapToCategories =
                                                            listOf(4294935896L, 4294947407L)
                                            ),
                                    videoUrl = "9cce31621a6d0066723c482f3e40c1c4",
                                    defaultCostTime = 320,
                                    numOfMoves = 5,
                                    costCalories = 24,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(10),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups =
                                            listOf(
                                                    325L,
                                                    329L,
                                                    333L,
                                                    337L,
                                                    374L
                                            )
                            ),
                    64L to
                            CatalogEntry(
                                    id = 64L,
                                    nameText = LocalizedText("stretch_run_post_title"),
                                    desShortText = LocalizedText("des_run_post"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "d9453f7ebc3be01cac816ed013edac82",
                                                    mapToCategories =
                                                            listOf(4278234879L, 4278218751L)
                                            ),
                                    videoUrl = "7e40c0bf1c3d76e2f4bfd28310290dbf",
                                    defaultCostTime = 410,
                                    numOfMoves = 7,
                                    costCalories = 24,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(12),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups =
                                            listOf(
                                                    326L,
                                                    329L,
                                                    333L,
                                                    337L,
                                                    374L
                                            )
                            ),
                    65L to
                            CatalogEntry(
                                    id = 65L,
                                    nameText = LocalizedText("slim_face"),
                                    desShortText = LocalizedText("slim_face_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "d19cb04248cae390ef25434bf894c68b",
                                                    mapToCategories =
                                                            listOf(4294928024L, 4294928024L)
                                            ),
                                    imageUrl = "be58a810e4e9c71de1492130fad771e3",
                                    videoUrl = "b0f7362eea8fba5ceafd5bd3d50ddaac",
                                    defaultCostTime = 230,
                                    numOfMoves = 4,
                                    costCalories = 20,
                                    numOfRounds = 5,
                                    exCategory = 2,
                                    breakTime = listOf(6),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups = listOf(330L, 336L, 337L, 374L)
                            ),
                    66L to
                            CatalogEntry(
                                    id = 66L,
                                    nameText = LocalizedText("double_chin"),
                                    desShortText = LocalizedText("double_chin_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "9857bf077a3f03e1fbbf1b92deff69a6",
                                                    mapToCategories =
                                                            listOf(4294928024L, 4294928024L)
                                            ),
                                    imageUrl = "2a8ef094ddc11f737ba9932e5a57757e",
                                    videoUrl = "41c6105f9b9d918940209e071f7270ad",
                                    defaultCostTime = 230,
                                    numOfMoves = 4,
                                    costCalories = 20,
                                    numOfRounds = 5,
                                    exCategory = 2,
                                    breakTime = listOf(6),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups = listOf(330L, 336L, 337L, 374L)
                            ),
                    67L to
                            CatalogEntry(
                                    id = 67L,
                                    nameText = LocalizedText("fat_burning_hiit"),
                                    desShortText = LocalizedText("fat_burning_hiit_short_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "b3b5967c84e4ef1be364d5bf6d81cd53",
                                                    mapToCategories =
                                                            listOf(4294748035L, 4294926689L)
                                            ),
                                    videoUrl = "5382ee096bff9dee4419ca563c2e6dab",
                                    defaultCostTime = 600,
                                    numOfMoves = 10,
                                    costCalories = 7,
                                    numOfRounds = 1,
                                    exCategory = 2,
                                    breakTime = listOf(17),
                                    difficultyTextKey = LocalizedText("intermediate"),
                                    difficulty = 2,
                                    version = "1_1",
                                    mapToGroups = listOf(333L, 375L)
                            ),
                    70L to
                            CatalogEntry(
                                    id = 70L,
                                    nameText = LocalizedText("shoulder_tension_relief"),
                                    desShortText =
                                            LocalizedText("shoulder_tension_relief_short_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "887aeb336f8874b945c1c04aa31f743c",
                                                    themeCode = 1,
                                                    mapToCategories =
                                                            listOf(4286799615L, 4289421819L)
                                            ),
                                    videoUrl = "4a28803824b4b8a957673a5154f7eece",
                                    defaultCostTime = 470,
                                    numOfMoves = 8,
                                    costCalories = 16,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(14),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups =
                                            listOf(
                                                    334L,
                                                    371L
                                            )
                            ),
                    71L to
                            CatalogEntry(
                                    id = 71L,
                                    nameText = LocalizedText("stretch_back_title"),
                                    desShortText = LocalizedText("lower_back_stretching_short_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "4e412600e90cd72dc969c924e10fb22a",
                                                    mapToCategories =
                                                            listOf(4286273491L, 4282591912L)
                                            ),
                                    videoUrl = "bebc434afa3a4cdae4e2935f0e89717e",
                                    defaultCostTime = 660,
                                    numOfMoves = 11,
                                    costCalories = 16,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(18),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups = listOf(334L, 371L)
                            ),
                    72L to
                            CatalogEntry(
                                    id = 72L,
                                    nameText = LocalizedText("core_hiit_beginner"),
                                    desShortText = LocalizedText("killer_core_hiit_short_des"),
                                    desLongText = LocalizedText("core_hiit_instruction"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "ba5a6c2e171613cb568b124352707e35",
                                                    mapToCategories =
                                                            listOf(4294741063L, 4294795356L)
                                            ),
                                    videoUrl = "7386284c70bbfd9766f478c70e4b8584",
                                    defaultCostTime = 840,
                                    numOfMoves = 14,
                                    numOfRounds = 1,
                                    exCategory = 2,
                                    breakTime = listOf(23),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups = listOf(375L)
                            ),
                    87L to
                            CatalogEntry(
                                    id = 87L,
                                    nameText =
                                            LocalizedText("office_neck_shoulder_tension_relief"),
                                    desShortText = LocalizedText("des_neck"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "6cd7130cb66e1e22169e57c7e1483f98",
                                                    themeCode = 1,
                                                    mapToCategories =
                                                            listOf(4286799615L, 4289421819L)
                                            ),
                                    imageUrl = "b62bd7e9a25d49d240a616684f6db0c7",
                                    videoUrl = "3dd69edf1ce03b787e3a1a0d5837c5e2",
                                    defaultCostTime = 570,
                                    numOfMoves = 10,
                                    costCalories = 19,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(15),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups = listOf(328L, 374L)
                            ),
                    88L to
                            CatalogEntry(
                                    id = 88L,
                                    nameText = LocalizedText("office_shoulder_tension_relief"),
                                    desShortText =
                                            LocalizedText("shoulder_tension_relief_short_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "887aeb336f8874b945c1c04aa31f743c",
                                                    themeCode = 1,
                                                    mapToCategories =
                                                            listOf(4286799615L, 4289421819L)
                                            ),
                                    imageUrl = "10635f7990bad27200af8acde451ca13",
                                    videoUrl = "8bd7addf1bf908f8373da17b7a6fbd9c",
                                    defaultCostTime = 370,
                                    numOfMoves = 6,
                                    costCalories = 16,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(11),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups = listOf(328L, 374L)
                            ),
                    98L to
                            CatalogEntry(
                                    id = 98L,
                                    nameText = LocalizedText("outdoor_stretching"),
                                    desShortText = LocalizedText("outdoor_stretching_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "2ff251692d3da2a6bb709e61cad4795e",
                                                    mapToCategories =
                                                            listOf(4286119860L, 4283417527L)
                                            ),
                                    videoUrl = "a0dac98b65cf0cbc786d0f1c582455d0",
                                    defaultCostTime = 420,
                                    numOfMoves = 7,
                                    costCalories = 7,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(11),
                                    version = "1_1",
                                    mapToGroups = listOf(326L)
                            ),
                    99L to
                            CatalogEntry(
                                    id = 99L,
                                    nameText = LocalizedText("before_workout_warmup"),
                                    desShortText = LocalizedText("before_workout_warmup_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "401e687f85060a8e7c4901455a3c0bea",
                                                    mapToCategories =
                                                            listOf(4288511743L, 4283111909L)
                                            ),
                                    imageUrl = "a293d070338027f3bafd70c55ebb5807",
                                    videoUrl = "28a18b74c006b98074f28bbed695aef0",
                                    defaultCostTime = 180,
                                    numOfMoves = 3,
                                    costCalories = 7,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(5),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups = listOf(325L)
                            ),
                    100L to
                            CatalogEntry(
                                    id = 100L,
                                    nameText = LocalizedText("after_workout_stretching"),
                                    desShortText = LocalizedText("after_workout_stretching_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "0423dd920a218cefa1d2223aff574719",
                                                    mapToCategories =
                                                            listOf(4281581311L, 4278220287L)
                                            ),
                                    videoUrl = "cf534bf9d3302a1b12221642ed545de7",
                                    defaultCostTime = 480,
                                    numOfMoves = 8,
                                    costCalories = 7,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(12),
                                    version = "1_1",
                                    mapToGroups = listOf(326L)
                            ),
                    105L to
                            CatalogEntry(
                                    id = 105L,
                                    nameText = LocalizedText("office_chair_stretch"),
                                    desShortText = LocalizedText("office_chair_stretch_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "d22203a6fdcb178cb60db0b57b520c4f",
                                                    mapToCategories =
                                                            listOf(4286273491L, 4283972535L)
                                            ),
                                    videoUrl = "4958ee2adac6654fd696267882e4b72e",
                                    defaultCostTime = 200,
                                    numOfMoves = 3,
                                    costCalories = 7,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(5),
                                    version = "1_1",
                                    mapToGroups = listOf(328L)
                            ),
                    201L to
                            CatalogEntry(
                                    id = 201L,
                                    nameText = LocalizedText("relieve_menstrual_cramps_name"),
                                    desLongText = LocalizedText("period_cramps_relief_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "e873cf1a181ee62d31fe55edc5c45548",
                                                    mapToCategories =
                                                            listOf(4294942127L, 4294936763L)
                                            ),
                                    imageUrl = "c07382eeeafdee97950acb35e12c616d",
                                    videoUrl = "1bafabc21a0c71293e124a4ed73a54f5",
                                    defaultCostTime = 370,
                                    numOfMoves = 6,
                                    costCalories = 7,
                                    numOfRounds = 5,
                                    exCategory = 2,
                                    breakTime = listOf(10),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups = listOf(371L)
                            ),
                    203L to
                            CatalogEntry(
                                    id = 203L,
                                    nameText = LocalizedText("fix_forward_head_posture"),
                                    desLongText =
                                            LocalizedText("forward_head_posture_introduction_1"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "452aa4f309240148641f27827f8e394d",
                                                    mapToCategories =
                                                            listOf(4294935896L, 4294947407L)
                                            ),
                                    imageUrl = "9c435764077246b4b906f10efbe6b45c",
                                    videoUrl = "b455493941525bc3fa7ed823bda38502",
                                    defaultCostTime = 420,
                                    numOfMoves = 7,
                                    costCalories = 19,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(10),
                                    difficultyTextKey = LocalizedText("beginner"),
                                    difficulty = 1,
                                    version = "1_1",
                                    mapToGroups = listOf(373L)
                            ),
                    217L to
                            CatalogEntry(
                                    id = 217L,
                                    nameText = LocalizedText("two_min_butt_stretching"),
                                    desShortText = LocalizedText("des_neck"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "2eaee78d22ae18cc9784c80a3676591e",
                                                    mapToCategories =
                                                            listOf(4286273491L, 4283972535L)
                                            ),
                                    videoUrl = "f412ec795e794d75f43d7c37914071e6",
                                    defaultCostTime = 120,
                                    numOfMoves = 2,
                                    costCalories = 1,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(3),
                                    version = "1_1",
                                    mapToGroups = listOf(327L, 335L, 337L)
                            ),
                    218L to
                            CatalogEntry(
                                    id = 218L,
                                    nameText = LocalizedText("two_min_lower_back_stretching"),
                                    desShortText =
                                            LocalizedText("lower_back_stretching_short_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "d97f1c535c1806fd1f3027ce0e52b706",
                                                    mapToCategories =
                                                            listOf(4284585717L, 4284042495L)
                                            ),
                                    videoUrl = "645fd7cb6739ab6b13a7ed56db49f0c1",
                                    defaultCostTime = 120,
                                    numOfMoves = 2,
                                    costCalories = 17,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(3),
                                    version = "1_1",
                                    mapToGroups = listOf(327L, 334L, 337L)
                            ),
                    219L to
                            CatalogEntry(
                                    id = 219L,
                                    nameText = LocalizedText("two_min_thigh_muscle_stretching"),
                                    desShortText =
                                            LocalizedText("lower_body_stretching_short_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "b90f39a88d4e19af0a5e9e36c63c3fc8",
                                                    mapToCategories =
                                                            listOf(4283028628L, 4278232001L)
                                            ),
                                    videoUrl = "6d64deed0f0b33eff74f373535f72846",
                                    defaultCostTime = 120,
                                    numOfMoves = 2,
                                    costCalories = 2,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(5),
                                    version = "1_1",
                                    mapToGroups = listOf(327L, 335L, 337L)
                            ),
                    220L to
                            CatalogEntry(
                                    id = 220L,
                                    nameText = LocalizedText("two_min_calf_stretching"),
                                    desShortText =
                                            LocalizedText("lower_body_stretching_short_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "24cf4a42f25009cd75bf3216bbce7c08",
                                                    mapToCategories =
                                                            listOf(4281647103L, 4278220287L)
                                            ),
                                    videoUrl = "9c9a0edc84fdcbe54ad63db37420a3b5",
                                    defaultCostTime = 120,
                                    numOfMoves = 2,
                                    costCalories = 2,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(3),
                                    version = "1_1",
                                    mapToGroups = listOf(327L, 335L, 337L)
                            ),
                    221L to
                            CatalogEntry(
                                    id = 221L,
                                    nameText = LocalizedText("two_min_chest_stretching"),
                                    desShortText = LocalizedText("des_neck"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "92a26f0e2cc375585ea6008c65b8c534",
                                                    mapToCategories =
                                                            listOf(4284585717L, 4284042495L)
                                            ),
                                    videoUrl = "c4ce5d5792fd5ee8a7d0ef23b7c959c7",
                                    defaultCostTime = 120,
                                    numOfMoves = 2,
                                    costCalories = 3,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(3),
                                    version = "1_1",
                                    mapToGroups = listOf(327L, 334L, 337L)
                            ),
                    222L to
                            CatalogEntry(
                                    id = 222L,
                                    nameText = LocalizedText("two_min_back_stretching"),
                                    desShortText = LocalizedText("back_stretch_7_min_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "40fb0c66bb688c2c1686016c69662c08",
                                                    mapToCategories =
                                                            listOf(4283028628L, 4278232001L)
                                            ),
                                    videoUrl = "4ea548c8cc6af95b0cdb84471b64d311",
                                    defaultCostTime = 120,
                                    numOfMoves = 2,
                                    costCalories = 17,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(3),
                                    version = "1_1",
                                    mapToGroups = listOf(327L, 334L, 337L)
                            ),
                    223L to
                            CatalogEntry(
                                    id = 223L,
                                    nameText = LocalizedText("two_min_shoulder_stretching"),
                                    desShortText =
                                            LocalizedText("shoulder_tension_relief_short_des"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "058965634ad760547ba62db23e3223ca",
                                                    mapToCategories =
                                                            listOf(4281647103L, 4278220287L)
                                            ),
                                    videoUrl = "68d3177647481fd493cfef55edda1e44",
                                    defaultCostTime = 120,
                                    numOfMoves = 2,
                                    costCalories = 16,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(3),
                                    version = "1_1",
                                    mapToGroups = listOf(327L, 334L, 337L)
                            ),
                    224L to
                            CatalogEntry(
                                    id = 224L,
                                    nameText = LocalizedText("two_min_neck_stretching"),
                                    desShortText = LocalizedText("des_neck"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "ab08a78061fcbd668b057de1e6a7fea6",
                                                    mapToCategories =
                                                            listOf(4286273491L, 4283972535L)
                                            ),
                                    videoUrl = "486b874bd10d159e6e1ef5767671789b",
                                    defaultCostTime = 120,
                                    numOfMoves = 2,
                                    costCalories = 19,
                                    numOfRounds = 4,
                                    exCategory = 2,
                                    breakTime = listOf(6),
                                    version = "1_1",
                                    mapToGroups = listOf(327L, 334L, 337L)
                            ),
                    309L to
                            CatalogEntry(
                                    id = 309L,
                                    nameText = LocalizedText("height_before_18_dis_title"),
                                    desLongText = LocalizedText("before_age_18_des_short"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "da10347a4fec258720d21a7f82552e1b",
                                                    themeCode = 1,
                                                    mapToCategories =
                                                            listOf(4294741063L, 4294795356L)
                                            ),
                                    videoUrl = "d540416bbf21fa2af64587c8c56bde4a",
                                    defaultCostTime = 600,
                                    numOfMoves = 10,
                                    costCalories = 7,
                                    numOfRounds = 5,
                                    exCategory = 2,
                                    breakTime = listOf(11),
                                    version = "1_1",
                                    mapToGroups = listOf(324L, 333L, 338L)
                            ),
                    310L to
                            CatalogEntry(
                                    id = 310L,
                                    nameText = LocalizedText("height_after_18_dis_title"),
                                    desLongText = LocalizedText("after_age_18_des_short"),
                                    cardOptions =
                                            CardOptions(
                                                    image = "ebb924011c4073522b911f4f4f2b3650",
                                                    mapToCategories =
                                                            listOf(4286799615L, 4289421819L)
                                            ),
                                    videoUrl = "843f3929c5e286cd1b71ea3ffa73ce31",
                                    defaultCostTime = 1380,
                                    numOfMoves = 23,
                                    costCalories = 7,
                                    numOfRounds = 5,
                                    exCategory = 1,
                                    breakTime = listOf(20),
                                    version = "1_1",
                                    mapToGroups = listOf(324L, 333L, 338L)
                            )
            )

    /**
     * Group records keyed by their own id; every id in any mapToWorkouts list here is also a key
     * of workoutsById, so resolving group members through workoutsById finds an entry for each.
     * mapToWorkouts keeps the order written, not id order, and one workout can belong to several
     * groups (63 appears in 325, 329, 333, 337 and 374). Only 329, 336, 337 and 338 set
     * desShortText, and several groups pass no cardOptions; where one is given, its single string
     * is passed positionally as the first CardOptions argument. Adding a workout to a group here
     * does not update that workout's mapToGroups in workoutsById, so both must be edited.
     */
    val groupsById: Map<Long, WorkoutGroup> =
            mapOf(
                    324L to
                            WorkoutGroup(
                                    id = 324L,
                                    nameText = LocalizedText("height_increase"),
                                    desLongText = LocalizedText("height_increase_des"),
                                    cardOptions = CardOptions("195eb231bdf66c7d56fe3fa7346d1039"),
                                    imageUrl = "018bdafdfed134bf0c8224cfce7cb1d2",
                                    mapToWorkouts = listOf(309L, 310L)
                            ),
                    325L to
                            WorkoutGroup(
                                    id = 325L,
                                    nameText = LocalizedText("before_workout"),
                                    desLongText = LocalizedText("before_workout_des"),
                                    imageUrl = "3701c1e78da3c0f2e528adfbab69f23d",
                                    mapToWorkouts =
                                            listOf(
                                                    63L,
                                                    99L
                                            )
                            ),
                    326L to
                            WorkoutGroup(
                                    id = 326L,
                                    nameText = LocalizedText("after_workout"),
                                    desLongText = LocalizedText("after_workout_des"),
                                    imageUrl = "a06f112f8344ff62877db16c6777293c",
                                    mapToWorkouts =
                                            listOf(
                                                    100L,
                                                    98L,
                                                    64L
                                            )
                            ),
                    327L to
                            WorkoutGroup(
                                    id = 327L,
                                    nameText = LocalizedText("two_min_stretching"),
                                    desLongText = LocalizedText("pain_relief_des"),
                                    cardOptions = CardOptions("c7f790598f7e649e8e2874460b2dba9f"),
                                    imageUrl = "4eb71e275ddc22ab35528a90b3b580be",
                                    mapToWorkouts =
                                            listOf(
                                                    218L,
                                                    217L,
                                                    219L,
                                                    220L,
                                                    221L,
                                                    222L,
                                                    223L,
                                                    224L
                                            )
                            ),
                    328L to
                            WorkoutGroup(
                                    id = 328L,
                                    nameText = LocalizedText("office"),
                                    desLongText = LocalizedText("office_des"),
                                    cardOptions = CardOptions("5d23093a06c2078ddb0efd529421a1b3"),
                                    imageUrl = "391514d11e1735dbae5a38238b686dd8",
                                    mapToWorkouts =
                                            listOf(
                                                    105L,
                                                    87L,
                                                    88L
                                            )
                            ),
                    329L to
                            WorkoutGroup(
                                    id = 329L,
                                    nameText = LocalizedText("for_running"),
                                    desShortText = LocalizedText("running_enthusiast_des_short"),
                                    desLongText = LocalizedText("running_enthusiast_des_long"),
                                    imageUrl = "1dea99488806db00678d0415ea389553",
                                    mapToWorkouts =
                                            listOf(
                                                    63L,
                                                    64L
                                            )
                            ),
                    330L to
                            WorkoutGroup(
                                    id = 330L,
                                    nameText = LocalizedText("face_yoga"),
                                    desLongText = LocalizedText("face_yoga_des"),
                                    imageUrl = "bd516ea471da9810baf1dc2f0aeeb8b3",
                                    mapToWorkouts =
                                            listOf(
                                                    65L,
                                                    66L
                                            )
                            ),
                    331L to
                            WorkoutGroup(
                                    id = 331L,
                                    nameText = LocalizedText("good_morning"),
                                    desLongText = LocalizedText("des_morning"),
                                    imageUrl = "efaa2d3aec1a9c4787eed6bc7f7daa57",
                                    mapToWorkouts =
                                            listOf(
                                                    55L,
                                                    57L,
                                                    50L
                                            )
                            ),
                    332L to
                            WorkoutGroup(
                                    id = 332L,
                                    nameText = LocalizedText("good_sleeping"),
                                    desLongText = LocalizedText("des_sleep"),
                                    imageUrl = "7d0371873544b0add5e1c6771e582141",
                                    mapToWorkouts =
                                            listOf(
                                                    56L,
                                                    58L,
                                                    51L
                                            )
                            ),
                    333L to
                            WorkoutGroup(
                                    id = 333L,
                                    nameText = LocalizedText("full_body_1"),
                                    desLongText = LocalizedText("full_body_stretching_short_des"),
                                    cardOptions = CardOptions("2f6d0bbb01bc6933444420f56480e090"),
                                    imageUrl = "934038d0fa803d8b4302905f018cbde6",
                                    mapToWorkouts =
                                            listOf(
                                                    63L,
                                                    64L,
                                                    55L,
                                                    56L,
                                                    50L,
                                                    30L,
                                                    31L,
                                                    67L,
                                                    49L,
                                                    48L,
                                                    309L,
                                                    310L
                                            )
                            ),
                    334L to
                            WorkoutGroup(
                                    id = 334L,
                                    nameText = LocalizedText("upper_body"),
                                    desLongText = LocalizedText("upper_body_stretching_short_des"),
                                    cardOptions = CardOptions("ed614967b3a04f4e40f7315d226c3fa4"),
                                    imageUrl = "3ffd1bc6f5abd062e7a79e37b3d89aec",
                                    mapToWorkouts =
                                            listOf(
                                                    51L,
                                                    71L,
                                                    52L,
                                                    53L,
                                                    54L,
                                                    70L,
                                                    45L,
                                                    218L,
                                                    221L,
                                                    222L,
                                                    223L,
                                                    224L
                                            )
                            ),
                    335L to
                            WorkoutGroup(
                                    id = 335L,
                                    nameText = LocalizedText("lower_body"),
                                    desLongText = LocalizedText("lower_body_stretching_short_des"),
                                    cardOptions = CardOptions("92d8ea961d48aad72c00f78da61db05f"),
                                    imageUrl = "51eda3a49d3b766cbba0883398929060",
                                    mapToWorkouts =
                                            listOf(
                                                    57L,
                                                    58L,
                                                    59L,
                                                    60L,
                                                    61L,
                                                    62L,
                                                    217L,
                                                    219L,
                                                    220L
                                            )
                            ),
                    336L to
                            WorkoutGroup(
                                    id = 336L,
                                    nameText = LocalizedText("special"),
                                    desShortText = LocalizedText("special_des_short"),
                                    desLongText = LocalizedText("special_des_long"),
                                    cardOptions = CardOptions("c7a66f0fa5b45509af983f3c52fe9eaf"),
                                    imageUrl = "44445b478e934d5ef35d04ca5efdbee3",
                                    mapToWorkouts =
                                            listOf(
                                                    65L,
                                                    66L
                                            )
                            ),
                    337L to
                            WorkoutGroup(
                                    id = 337L,
                                    nameText = LocalizedText("short_workout"),
                                    desShortText = LocalizedText("short_workout_des_short"),
                                    desLongText = LocalizedText("short_workout_des_long"),
                                    cardOptions = CardOptions("9f53997d25d92d64dd4c12ac8a1a8200"),
                                    imageUrl = "8f4379f221b9aece104e84238d3ead00",
                                    mapToWorkouts =
                                            listOf(
                                                    41L,
                                                    57L,
                                                    53L,
                                                    50L,
                                                    65L,
                                                    66L,
                                                    64L,
                                                    63L,
                                                    55L,
                                                    56L,
                                                    38L,
                                                    30L,
                                                    24L,
                                                    37L,
                                                    42L,
                                                    32L,
                                                    45L,
                                                    47L,
                                                    217L,
                                                    218L,
                                                    219L,
                                                    220L,
                                                    221L,
                                                    222L,
                                                    223L,
                                                    224L
                                            )
                            ),
                    338L to
                            WorkoutGroup(
                                    id = 338L,
                                    nameText = LocalizedText("long_workout"),
                                    desShortText = LocalizedText("long_workout_des_short"),
                                    desLongText = LocalizedText("long_workout_des_long"),
                                    cardOptions = CardOptions("4b39ea0ae3eb261c65642e7697544d4f"),
                                    imageUrl = "0caa3c00cadb7f1799a44e2fb0d1f986",
                                    mapToWorkouts =
                                            listOf(
                                                    39L,
                                                    54L,
                                                    58L,
                                                    52L,
                                                    61L,
                                                    62L,
                                                    60L,
                                                    49L,
                                                    44L,
                                                    28L,
                                                    36L,
                                                    46L,
                                                    26L,
                                                    40L,
                                                    34L,
                                                    43L,
                                                    27L,
                                                    29L,
                                                    31L,
                                                    33L,
                                                    309L,
                                                    310L
                                            )
                            ),
                    371L to
                            WorkoutGroup(
                                    id = 371L,
                                    nameText = LocalizedText("pain_relief"),
                                    desLongText = LocalizedText("pain_relief_des"),
                                    imageUrl = "f20f1e4358dc9a324cbc4269eae8d38b",
                                    mapToWorkouts =
                                            listOf(
                                                    201L,
                                                    71L,
                                                    59L,
                                                    70L,
                                                    52L,
                                                    53L,
                                                    60L
                                            )
                            ),
                    372L to
                            WorkoutGroup(
                                    id = 372L,
                                    nameText = LocalizedText("flexibility"),
                                    desLongText = LocalizedText("relax_des_long"),
                                    imageUrl = "be0ce7b64fe1151a7145dac138b0f61c",
                                    mapToWorkouts =
                                            listOf(
                                                    58L,
                                                    50L,
                                                    57L,
                                                    51L,
                                                    54L
                                            )
                            ),
                    373L to
                            WorkoutGroup(
                                    id = 373L,
                                    nameText = LocalizedText("posture_correction"),
                                    desLongText = LocalizedText("recovery_des_long"),
                                    imageUrl = "2dd8c47996424f19c40f097622c1dc81",
                                    mapToWorkouts =
                                            listOf(
                                                    203L,
                                                    61L,
                                                    62L
                                            )
                            ),
                    374L to
                            WorkoutGroup(
                                    id = 374L,
                                    nameText = LocalizedText("for_beginners"),
                                    desLongText = LocalizedText("beg_des"),
                                    imageUrl = "3f53bd71519ba8646e69182ae547aa37",
                                    mapToWorkouts =
                                            listOf(
                                                    65L,
                                                    66L,
                                                    87L,
                                                    88L,
                                                    63L,
                                                    64L
                                            )
                            ),
                    375L to
                            WorkoutGroup(
                                    id = 375L,
                                    nameText = LocalizedText("fat_burning"),
                                    desLongText = LocalizedText("lose_weight_des_long"),
                                    imageUrl = "d01640d0191fe823451d4ba6b2470d66",
                                    mapToWorkouts =
                                            listOf(
                                                    49L,
                                                    48L,
                                                    45L,
                                                    67L,
                                                    30L,
                                                    72L,
                                                    31L
                                            )
                            )
            )

    /**
     * A second per-group id list, separate from mapToWorkouts in groupsById, and the two differ in
     * members and order for the same key. For example, key 372 here lists 8 ids, including 99 and
     * 55, while groupsById[372] lists 5. Only some group ids are keys (371, 372, 374, 375, 333,
     * 334, 335, 337, 338), so a lookup for any other group, such as 324 or 373, returns null and a
     * caller needs a fallback such as orEmpty(). Every id listed here is a key of workoutsById.
     */
    val workoutIdsByGroup: Map<Long, List<Long>> =
            mapOf(
                    371L to listOf(201L, 71L, 59L, 52L, 70L, 60L),
                    372L to listOf(57L, 58L, 53L, 54L, 50L, 51L, 99L, 55L),
                    374L to listOf(65L, 66L, 63L, 64L, 87L, 88L),
                    375L to listOf(72L, 30L, 31L, 48L, 67L, 49L, 45L),
                    333L to
                            listOf(
                                    63L,
                                    64L,
                                    55L,
                                    56L,
                                    50L,
                                    98L,
                                    105L,
                                    30L,
                                    24L,
                                    47L,
                                    31L,
                                    48L,
                                    49L,
                                    67L,
                                    29L,
                                    28L,
                                    309L,
                                    310L
                            ),
                    334L to
                            listOf(
                                    51L,
                                    223L,
                                    70L,
                                    88L,
                                    87L,
                                    203L,
                                    224L,
                                    221L,
                                    222L,
                                    53L,
                                    54L,
                                    218L,
                                    71L,
                                    41L,
                                    42L,
                                    72L,
                                    43L,
                                    45L,
                                    46L
                            ),
                    335L to
                            listOf(
                                    57L,
                                    58L,
                                    59L,
                                    60L,
                                    61L,
                                    62L,
                                    219L,
                                    220L,
                                    32L,
                                    33L,
                                    34L,
                                    36L,
                                    26L,
                                    27L,
                                    217L,
                                    38L,
                                    37L,
                                    39L,
                                    40L
                            ),
                    337L to
                            listOf(
                                    217L,
                                    220L,
                                    219L,
                                    222L,
                                    218L,
                                    221L,
                                    223L,
                                    224L,
                                    99L,
                                    105L,
                                    38L,
                                    30L,
                                    65L,
                                    66L,
                                    63L,
                                    55L,
                                    201L,
                                    88L,
                                    24L,
                                    47L,
                                    64L,
                                    98L,
                                    57L,
                                    37L,
                                    32L,
                                    41L,
                                    53L,
                                    45L,
                                    203L,
                                    50L,
                                    56L,
                                    100L,
                                    42L,
                                    70L
                            ),
                    338L to
                            listOf(
                                    31L,
                                    33L,
                                    51L,
                                    67L,
                                    309L,
                                    59L,
                                    87L,
                                    71L,
                                    52L,
                                    60L,
                                    54L,
                                    29L,
                                    46L,
                                    39L,
                                    40L,
                                    27L,
                                    62L,
                                    34L,
                                    72L,
                                    48L,
                                    58L,
                                    26L,
                                    61L,
                                    36L,
                                    44L,
                                    28L,
                                    49L,
                                    43L,
                                    310L
                            )
            )

    /**
     * Id lists keyed by an Int code; only the key 120 exists, so any other code returns null from
     * get. The list for 120 is not sorted and omits several catalog workouts, among them 52, 55,
     * 56, 59 and 87. It also contains 311L, which has no entry in workoutsById, so resolving it
     * there returns null. A caller that maps these ids through workoutsById should use something
     * like mapNotNull so that the missing id is dropped instead of causing a failure.
     */
    val idsByCode: Map<Int, List<Long>> =
            mapOf(
                    120 to
                            listOf(
                                    218L,
                                    99L,
                                    105L,
                                    201L,
                                    203L,
                                    217L,
                                    219L,
                                    220L,
                                    221L,
                                    222L,
                                    223L,
                                    224L,
                                    309L,
                                    310L,
                                    311L,
                                    33L,
                                    34L,
                                    38L,
                                    39L,
                                    40L,
                                    42L,
                                    43L,
                                    44L,
                                    46L,
                                    98L,
                                    100L,
                                    67L,
                                    72L,
                                    24L,
                                    27L,
                                    26L,
                                    28L,
                                    29L,
                                    30L,
                                    31L,
                                    32L,
                                    36L,
                                    37L,
                                    41L,
                                    50L,
                                    45L,
                                    47L,
                                    48L,
                                    49L,
                                    51L,
                                    57L,
                                    58L,
                                    61L,
                                    62L,
                                    63L,
                                    64L,
                                    65L,
                                    66L
                            )
            )
}
