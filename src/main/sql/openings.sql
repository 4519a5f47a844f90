-- The bundled openings database: sqlite3 builds the asset named by R.string.database_name from this file.
-- user_version equals R.integer.database_version.
PRAGMA user_version = 42;

PRAGMA journal_mode = DELETE;

-- App-owned table. DDL copied verbatim from OpeningsDbHelper.createTable; it must also be
-- present (empty) in the asset, because the copy overwrites the file the helper created.
CREATE TABLE IF NOT EXISTS savedOpenings (_id INTEGER PRIMARY KEY, oid TEXT NOT NULL,speciesClassifier TEXT NOT NULL,year INTEGER NOT NULL);

-- Optional: Android creates it on first read-write open anyway.
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

-- WMUs ------------------------------------------------------------------------------------
CREATE TABLE wmus (
  _id            INTEGER PRIMARY KEY,
  wmu            TEXT NOT NULL,          -- code as used by openings ('1', '2', ...)
  wmusToDisplay  TEXT NOT NULL,          -- JSON array of wmu codes shown on the map, e.g. '["1"]'
  parts          TEXT NOT NULL,          -- JSON array of {points:[lat,lng,...], isExclusion:bool, mid:[lat,lng]}
  boundSwLat     REAL NOT NULL,
  boundSwLng     REAL NOT NULL,
  boundNeLat     REAL NOT NULL,
  boundNeLng     REAL NOT NULL
);

-- Deer ------------------------------------------------------------------------------------
CREATE TABLE deerOpenings (               -- regular season + antlerless draw
  _id                     INTEGER PRIMARY KEY,
  oid                     TEXT NOT NULL UNIQUE,
  speciesClassifier       TEXT NOT NULL,  -- R.string.deer_regular_species_classifier | deer_antlerless_species_classifier
  wmu                     TEXT NOT NULL,
  seasonType              TEXT NOT NULL,  -- 'bow' = bows-only season; anything else (e.g. 'regular')
  hasBow                  INTEGER NOT NULL DEFAULT 0,
  hasGun                  INTEGER NOT NULL DEFAULT 0,
  hasMuzzle               INTEGER NOT NULL DEFAULT 0,
  firearms                TEXT,
  conditions              TEXT,
  seasonResidentStart     TEXT,
  seasonResidentEnd       TEXT,
  seasonNonResidentStart  TEXT,
  seasonNonResidentEnd    TEXT
);

CREATE TABLE deerControlledOpenings (
  _id                     INTEGER PRIMARY KEY,
  oid                     TEXT NOT NULL UNIQUE,
  speciesClassifier       TEXT NOT NULL,  -- R.string.deer_controlled_species_classifier
  wmu                     TEXT NOT NULL,
  huntCode                TEXT,
  hasBow                  INTEGER NOT NULL DEFAULT 0,
  hasGun                  INTEGER NOT NULL DEFAULT 0,
  hasMuzzle               INTEGER NOT NULL DEFAULT 0,
  firearms                TEXT,
  conditions              TEXT,
  seasonResidentStart     TEXT NOT NULL,  -- bound as a selection arg later: must not be NULL
  seasonResidentEnd       TEXT NOT NULL,
  seasonNonResidentStart  TEXT,
  seasonNonResidentEnd    TEXT
);

CREATE TABLE deerAntlerlessPreviousValidationTagQuotasApplications (
  _id            INTEGER PRIMARY KEY,
  wmu            TEXT NOT NULL,
  seasonType     TEXT NOT NULL,           -- matches deerOpenings.seasonType
  choice1Allocs  INTEGER,
  choice1Apps    INTEGER,
  choice2Allocs  INTEGER,
  choice2Apps    INTEGER,
  quota          INTEGER
);

CREATE TABLE deerControlledValidationTagQuotasApplications (
  _id                  INTEGER PRIMARY KEY,
  wmu                  TEXT NOT NULL,
  seasonResidentStart  TEXT NOT NULL,     -- matches deerControlledOpenings (exact string)
  seasonResidentEnd    TEXT NOT NULL,
  choice1Allocs        INTEGER,
  choice1Apps          INTEGER,
  quota                INTEGER
);

-- Elk -------------------------------------------------------------------------------------
CREATE TABLE elkOpenings (
  _id                     INTEGER PRIMARY KEY,
  oid                     TEXT NOT NULL UNIQUE,
  wmu                     TEXT NOT NULL,
  harvestArea             TEXT NOT NULL,  -- join key with elkPreviousYearTagDrawApplications
  harvestAreaDescription  TEXT,
  huntCode                TEXT,
  bullSealQuota           INTEGER,
  cowSealQuota            INTEGER,
  hasBow                  INTEGER NOT NULL DEFAULT 0,
  hasGun                  INTEGER NOT NULL DEFAULT 0,
  hasMuzzle               INTEGER NOT NULL DEFAULT 0,
  firearms                TEXT,
  conditions              TEXT,
  seasonResidentStart     TEXT,
  seasonResidentEnd       TEXT,
  seasonNonResidentStart  TEXT,
  seasonNonResidentEnd    TEXT
);

CREATE TABLE elkPreviousYearTagDrawApplications (
  _id           INTEGER PRIMARY KEY,
  harvestArea   TEXT NOT NULL,
  wmu           TEXT NOT NULL,
  applications  INTEGER
);

-- Moose -----------------------------------------------------------------------------------
CREATE TABLE mooseDrawOpenings (
  _id                     INTEGER PRIMARY KEY,
  oid                     TEXT NOT NULL UNIQUE,
  speciesClassifier       TEXT NOT NULL,  -- R.string.moose_draw_species_classifier
  wmu                     TEXT NOT NULL,
  animalType              TEXT NOT NULL,  -- 'bull' | 'cow' | 'calf' | 'adult' (join key)
  firearmType             TEXT NOT NULL,  -- join key only, never displayed
  huntCode                TEXT,
  hasBow                  INTEGER NOT NULL DEFAULT 0,
  hasGun                  INTEGER NOT NULL DEFAULT 0,
  hasMuzzle               INTEGER NOT NULL DEFAULT 0,
  firearms                TEXT,
  conditions              TEXT,
  seasonResidentStart     TEXT,
  seasonResidentEnd       TEXT,
  seasonNonResidentStart  TEXT,
  seasonNonResidentEnd    TEXT
  -- must NOT have: quota, pool1Choice1/2, pool2Choice1/2, animalTags (unqualified in joins)
);

CREATE TABLE mooseRegularSeasonOpenings (
  _id                     INTEGER PRIMARY KEY,
  oid                     TEXT NOT NULL UNIQUE,
  speciesClassifier       TEXT NOT NULL,  -- R.string.moose_regular_species_classifier
  wmu                     TEXT NOT NULL,
  animalType              TEXT,
  hasBow                  INTEGER NOT NULL DEFAULT 0,
  hasGun                  INTEGER NOT NULL DEFAULT 0,
  hasMuzzle               INTEGER NOT NULL DEFAULT 0,
  firearms                TEXT,
  conditions              TEXT,
  seasonResidentStart     TEXT,
  seasonResidentEnd       TEXT,
  seasonNonResidentStart  TEXT,
  seasonNonResidentEnd    TEXT
);

-- The three satellite tables must NOT have an oid column ("oid = ?" is unqualified).
CREATE TABLE mooseGuaranteedGroupSize (
  _id                    INTEGER PRIMARY KEY,
  wmu                    TEXT NOT NULL,
  animalType             TEXT NOT NULL,
  firearmType            TEXT NOT NULL,
  groupSize              INTEGER,
  previousYearGroupSize  INTEGER,
  combinedWithBow        INTEGER          -- projected, never read
);

CREATE TABLE moosePreviousTagQuotasApplications (
  _id           INTEGER PRIMARY KEY,
  wmu           TEXT NOT NULL,
  animalType    TEXT NOT NULL,
  firearmType   TEXT NOT NULL,
  pool1Choice1  INTEGER,
  pool1Choice2  INTEGER,
  pool2Choice1  INTEGER,
  pool2Choice2  INTEGER,
  quota         INTEGER
);

CREATE TABLE mooseValidationTagQuotas (
  _id          INTEGER PRIMARY KEY,
  wmu          TEXT NOT NULL,
  animalType   TEXT NOT NULL,
  firearmType  TEXT NOT NULL,
  animalTags   INTEGER
);

-- Migratory birds -------------------------------------------------------------------------
CREATE TABLE migratoryBirdsOpenings (
  _id                INTEGER PRIMARY KEY,
  oid                TEXT NOT NULL UNIQUE,
  speciesClassifier  TEXT NOT NULL,       -- free value, e.g. 'migratory-birds'
  area               TEXT NOT NULL,       -- group key
  areaDescription    TEXT,
  areaWmus           TEXT NOT NULL,       -- JSON array of wmu codes
  animalGroup        TEXT NOT NULL,       -- JSON array of strings
  conditions         TEXT,                -- JSON array of strings (NULL/'' = no conditions)
  firearms           TEXT,
  hasBow             INTEGER NOT NULL DEFAULT 0,
  hasGun             INTEGER NOT NULL DEFAULT 0,
  hasMuzzle          INTEGER NOT NULL DEFAULT 0,
  limits             TEXT NOT NULL,       -- JSON array of limit objects
  seasonStart        TEXT,
  seasonEnd          TEXT
);

-- Small game (six tables with an identical column set, required by the saved UNION) --------
CREATE TABLE smallGameFalconryOpenings (
  _id INTEGER PRIMARY KEY, oid TEXT NOT NULL UNIQUE, speciesClassifier TEXT NOT NULL,
  speciesTitle TEXT NOT NULL, areasHunting TEXT NOT NULL, areasNoHunting TEXT,
  conditions TEXT, firearms TEXT, dailyLimit TEXT, possessionLimit TEXT,
  hasBow INTEGER NOT NULL DEFAULT 0, hasGun INTEGER NOT NULL DEFAULT 0, hasMuzzle INTEGER NOT NULL DEFAULT 0,
  seasonResidentStart TEXT, seasonResidentEnd TEXT, seasonNonResidentStart TEXT, seasonNonResidentEnd TEXT);
CREATE TABLE smallGameFurbearingMammalOpenings (
  _id INTEGER PRIMARY KEY, oid TEXT NOT NULL UNIQUE, speciesClassifier TEXT NOT NULL,
  speciesTitle TEXT NOT NULL, areasHunting TEXT NOT NULL, areasNoHunting TEXT,
  conditions TEXT, firearms TEXT, dailyLimit TEXT, possessionLimit TEXT,
  hasBow INTEGER NOT NULL DEFAULT 0, hasGun INTEGER NOT NULL DEFAULT 0, hasMuzzle INTEGER NOT NULL DEFAULT 0,
  seasonResidentStart TEXT, seasonResidentEnd TEXT, seasonNonResidentStart TEXT, seasonNonResidentEnd TEXT);
CREATE TABLE smallGameGameAmphibiansAndReptilesOpenings (
  _id INTEGER PRIMARY KEY, oid TEXT NOT NULL UNIQUE, speciesClassifier TEXT NOT NULL,
  speciesTitle TEXT NOT NULL, areasHunting TEXT NOT NULL, areasNoHunting TEXT,
  conditions TEXT, firearms TEXT, dailyLimit TEXT, possessionLimit TEXT,
  hasBow INTEGER NOT NULL DEFAULT 0, hasGun INTEGER NOT NULL DEFAULT 0, hasMuzzle INTEGER NOT NULL DEFAULT 0,
  seasonResidentStart TEXT, seasonResidentEnd TEXT, seasonNonResidentStart TEXT, seasonNonResidentEnd TEXT);
CREATE TABLE smallGameGameBirdsOpenings (
  _id INTEGER PRIMARY KEY, oid TEXT NOT NULL UNIQUE, speciesClassifier TEXT NOT NULL,
  speciesTitle TEXT NOT NULL, areasHunting TEXT NOT NULL, areasNoHunting TEXT,
  conditions TEXT, firearms TEXT, dailyLimit TEXT, possessionLimit TEXT,
  hasBow INTEGER NOT NULL DEFAULT 0, hasGun INTEGER NOT NULL DEFAULT 0, hasMuzzle INTEGER NOT NULL DEFAULT 0,
  seasonResidentStart TEXT, seasonResidentEnd TEXT, seasonNonResidentStart TEXT, seasonNonResidentEnd TEXT);
CREATE TABLE smallGameSmallMammalsOpenings (
  _id INTEGER PRIMARY KEY, oid TEXT NOT NULL UNIQUE, speciesClassifier TEXT NOT NULL,
  speciesTitle TEXT NOT NULL, areasHunting TEXT NOT NULL, areasNoHunting TEXT,
  conditions TEXT, firearms TEXT, dailyLimit TEXT, possessionLimit TEXT,
  hasBow INTEGER NOT NULL DEFAULT 0, hasGun INTEGER NOT NULL DEFAULT 0, hasMuzzle INTEGER NOT NULL DEFAULT 0,
  seasonResidentStart TEXT, seasonResidentEnd TEXT, seasonNonResidentStart TEXT, seasonNonResidentEnd TEXT);
CREATE TABLE smallGameWolfAndCoyoteOpenings (
  _id INTEGER PRIMARY KEY, oid TEXT NOT NULL UNIQUE, speciesClassifier TEXT NOT NULL,
  speciesTitle TEXT NOT NULL, areasHunting TEXT NOT NULL, areasNoHunting TEXT,
  conditions TEXT, firearms TEXT, dailyLimit TEXT, possessionLimit TEXT,
  hasBow INTEGER NOT NULL DEFAULT 0, hasGun INTEGER NOT NULL DEFAULT 0, hasMuzzle INTEGER NOT NULL DEFAULT 0,
  seasonResidentStart TEXT, seasonResidentEnd TEXT, seasonNonResidentStart TEXT, seasonNonResidentEnd TEXT);

-- Turkey ----------------------------------------------------------------------------------
CREATE TABLE turkeyOpenings (
  _id                     INTEGER PRIMARY KEY,
  oid                     TEXT NOT NULL UNIQUE,
  wmus                    TEXT NOT NULL,  -- JSON array of wmu codes
  bagLimits               TEXT,
  conditions              TEXT,
  firearms                TEXT,
  hasBow                  INTEGER NOT NULL DEFAULT 0,
  hasGun                  INTEGER NOT NULL DEFAULT 0,
  hasMuzzle               INTEGER NOT NULL DEFAULT 0,
  seasonResidentStart     TEXT,
  seasonResidentEnd       TEXT,
  seasonNonResidentStart  TEXT,
  seasonNonResidentEnd    TEXT
);

-- Sample data written for this project: made-up areas, dates and texts, not real regulations.

INSERT INTO wmus (wmu, wmusToDisplay, parts, boundSwLat, boundSwLng, boundNeLat, boundNeLng) VALUES
 ('1',  '["1"]',  '[{"points":[45.0,-66.0,45.0,-65.5,45.5,-65.5,45.5,-66.0],"isExclusion":false,"mid":[45.25,-65.75]}]', 45.0, -66.0, 45.5, -65.5),
 ('2',  '["2"]',  '[{"points":[45.0,-65.5,45.0,-65.2,45.5,-65.2,45.5,-65.5],"isExclusion":false,"mid":[45.25,-65.35]},{"points":[45.05,-65.15,45.05,-65.0,45.35,-65.0,45.35,-65.15],"isExclusion":false,"mid":[]},{"points":[45.15,-65.1,45.15,-65.05,45.25,-65.05,45.25,-65.1],"isExclusion":true,"mid":[]}]', 45.0, -65.5, 45.5, -65.0),
 ('3',  '["3"]',  '[{"points":[45.5,-66.0,45.5,-65.5,46.0,-65.5,46.0,-66.0],"isExclusion":false,"mid":[45.75,-65.75]}]', 45.5, -66.0, 46.0, -65.5),
 ('10', '["10"]', '[{"points":[45.5,-65.5,45.5,-65.0,46.0,-65.0,46.0,-65.5],"isExclusion":false,"mid":[45.75,-65.25]}]', 45.5, -65.5, 46.0, -65.0);

-- Deer
INSERT INTO deerOpenings (oid, speciesClassifier, wmu, seasonType, hasBow, hasGun, hasMuzzle, firearms, conditions, seasonResidentStart, seasonResidentEnd, seasonNonResidentStart, seasonNonResidentEnd) VALUES
 ('deer-reg-1',  'deer-regular',    '1',  'regular', 1, 1, 1, 'Bow, rifle, muzzleloader', NULL, '2015-10-01', '2015-11-30', '2015-10-15', '2015-11-30'),
 ('deer-reg-2',  'deer-regular',    '2',  'bow',     1, 0, 0, 'Bow only', 'Sample condition.', '2015-09-15', '2015-10-15', NULL, NULL),
 ('deer-anl-1',  'deer-antlerless', '2',  'regular', 1, 1, 0, 'Bow, rifle', NULL, '2015-11-01', '2015-11-15', '2015-11-01', '2015-11-15'),
 ('deer-anl-2',  'deer-antlerless', '1',  'bow',     1, 0, 0, 'Bow only', NULL, '2015-09-01', '2015-09-30', NULL, NULL);
INSERT INTO deerControlledOpenings (oid, speciesClassifier, wmu, huntCode, hasBow, hasGun, hasMuzzle, firearms, conditions, seasonResidentStart, seasonResidentEnd, seasonNonResidentStart, seasonNonResidentEnd) VALUES
 ('deer-ctl-1', 'deer-controlled', '2', 'D-101', 0, 1, 1, 'Rifle, muzzleloader', NULL, '2015-12-01', '2015-12-10', NULL, NULL),
 ('deer-ctl-2', 'deer-controlled', '3', 'D-102', 1, 0, 0, 'Bow only', 'Sample condition.', '2015-12-11', '2015-12-20', '2015-12-11', '2015-12-20');
INSERT INTO deerAntlerlessPreviousValidationTagQuotasApplications (wmu, seasonType, choice1Allocs, choice1Apps, choice2Allocs, choice2Apps, quota) VALUES
 ('2', 'regular', 120, 300, 40, 90, 160),
 ('1', 'bow',      30,  45, 10, 12,  40);
INSERT INTO deerControlledValidationTagQuotasApplications (wmu, seasonResidentStart, seasonResidentEnd, choice1Allocs, choice1Apps, quota) VALUES
 ('2', '2015-12-01', '2015-12-10', 25, 80, 25),
 ('3', '2015-12-11', '2015-12-20', 10, 35, 10);

-- Elk
INSERT INTO elkOpenings (oid, wmu, harvestArea, harvestAreaDescription, huntCode, bullSealQuota, cowSealQuota, hasBow, hasGun, hasMuzzle, firearms, conditions, seasonResidentStart, seasonResidentEnd, seasonNonResidentStart, seasonNonResidentEnd) VALUES
 ('elk-1', '1',  'A', 'Sample harvest area A', 'E-01', 5, 10, 1, 1, 0, 'Bow, rifle', NULL, '2015-09-20', '2015-10-05', NULL, NULL),
 ('elk-2', '10', 'B', 'Sample harvest area B', 'E-02', 3,  6, 0, 1, 1, 'Rifle, muzzleloader', 'Sample condition.', '2015-10-10', '2015-10-20', NULL, NULL);
INSERT INTO elkPreviousYearTagDrawApplications (harvestArea, wmu, applications) VALUES
 ('A', '1', 450),
 ('B', '10', 210);

-- Moose
INSERT INTO mooseDrawOpenings (oid, speciesClassifier, wmu, animalType, firearmType, huntCode, hasBow, hasGun, hasMuzzle, firearms, conditions, seasonResidentStart, seasonResidentEnd, seasonNonResidentStart, seasonNonResidentEnd) VALUES
 ('moose-drw-1', 'moose-draw', '1', 'bull', 'gun', 'M-01', 0, 1, 1, 'Rifle, muzzleloader', NULL, '2015-10-05', '2015-10-20', '2015-10-05', '2015-10-20'),
 ('moose-drw-2', 'moose-draw', '2', 'cow',  'bow', 'M-02', 1, 0, 0, 'Bow only', NULL, '2015-09-15', '2015-10-01', NULL, NULL);
INSERT INTO mooseRegularSeasonOpenings (oid, speciesClassifier, wmu, animalType, hasBow, hasGun, hasMuzzle, firearms, conditions, seasonResidentStart, seasonResidentEnd, seasonNonResidentStart, seasonNonResidentEnd) VALUES
 ('moose-reg-1', 'moose-regular', '3',  'bull', 1, 1, 1, 'Bow, rifle, muzzleloader', NULL, '2015-10-15', '2015-11-15', '2015-10-22', '2015-11-15'),
 ('moose-reg-2', 'moose-regular', '10', 'adult', 0, 1, 0, 'Rifle', 'Sample condition.', '2015-10-20', '2015-11-01', NULL, NULL);
INSERT INTO mooseGuaranteedGroupSize (wmu, animalType, firearmType, groupSize, previousYearGroupSize, combinedWithBow) VALUES
 ('1', 'bull', 'gun', 3, 4, 0),
 ('2', 'cow',  'bow', 2, 2, 1);
INSERT INTO moosePreviousTagQuotasApplications (wmu, animalType, firearmType, pool1Choice1, pool1Choice2, pool2Choice1, pool2Choice2, quota) VALUES
 ('1', 'bull', 'gun', 500, 120, 80, 20, 60),
 ('2', 'cow',  'bow', 100,  40, 15,  5, 30);
INSERT INTO mooseValidationTagQuotas (wmu, animalType, firearmType, animalTags) VALUES
 ('1', 'bull', 'gun', 55),
 ('2', 'cow',  'bow', 25);

-- Migratory birds
INSERT INTO migratoryBirdsOpenings (oid, speciesClassifier, area, areaDescription, areaWmus, animalGroup, conditions, firearms, hasBow, hasGun, hasMuzzle, limits, seasonStart, seasonEnd) VALUES
 ('mb-1', 'migratory-birds', 'District 1', 'Sample description of district 1', '["1","2","3"]', '["Ducks","Mergansers"]', '["Sample condition one.","Sample condition two."]', 'Shotgun, bow', 1, 1, 0,
  '[{"animalGroup":["Ducks"],"dailyLimit":{"quantity":"6","conditions":["No more than 2 of a sample kind."]},"possessionLimit":{"quantity":"18","conditions":null}}]',
  '2015-09-15', '2015-12-15'),
 ('mb-2', 'migratory-birds', 'District 2', 'Sample description of district 2', '["10"]', '["Geese"]', '["Sample condition."]', 'Shotgun', 0, 1, 0,
  '[{"animalGroup":["Geese"],"dailyLimit":{"quantity":"5"},"possessionLimit":{"quantity":"15"}}]',
  '2015-09-01', '2015-11-30');

-- Small game (speciesClassifier = category prefix + '-' + species; same species share one value)
INSERT INTO smallGameGameAmphibiansAndReptilesOpenings (oid, speciesClassifier, speciesTitle, areasHunting, areasNoHunting, conditions, firearms, dailyLimit, possessionLimit, hasBow, hasGun, hasMuzzle, seasonResidentStart, seasonResidentEnd, seasonNonResidentStart, seasonNonResidentEnd) VALUES
 ('sg-amph-1', 'small-game-amphibians-and-reptiles-bullfrog', 'Bullfrog', '["1","2","3"]', 'Sample protected area', NULL, 'Any', '10', '20', 1, 1, 0, '2015-07-01', '2015-09-30', NULL, NULL),
 ('sg-amph-2', 'small-game-amphibians-and-reptiles-snapping-turtle', 'Snapping Turtle', '["2","10"]', 'Sample nesting beach', 'Sample condition.', 'Any', '1', '2', 0, 1, 0, '2015-06-15', '2015-08-31', NULL, NULL);
INSERT INTO smallGameFalconryOpenings (oid, speciesClassifier, speciesTitle, areasHunting, conditions, dailyLimit, possessionLimit, seasonResidentStart, seasonResidentEnd, seasonNonResidentStart, seasonNonResidentEnd) VALUES
 ('sg-falc-1', 'small-game-falconry-ruffed-grouse', 'Ruffed Grouse (falconry)', '["1","2"]', NULL, '2', '4', '2015-09-15', '2015-12-31', '2015-09-15', '2015-12-31'),
 ('sg-falc-2', 'small-game-falconry-snowshoe-hare', 'Snowshoe Hare (falconry)', '["3","10"]', 'Sample condition.', '3', '6', '2015-10-01', '2015-12-31', NULL, NULL);
INSERT INTO smallGameFurbearingMammalOpenings (oid, speciesClassifier, speciesTitle, areasHunting, conditions, firearms, hasBow, hasGun, hasMuzzle, seasonResidentStart, seasonResidentEnd, seasonNonResidentStart, seasonNonResidentEnd) VALUES
 ('sg-fur-1', 'small-game-furbearing-red-fox', 'Red Fox', '["1","2","3","10"]', NULL, 'Rifle, shotgun', 0, 1, 0, '2015-10-15', '2015-12-31', NULL, NULL),
 ('sg-fur-2', 'small-game-furbearing-raccoon', 'Raccoon', '["3"]', 'Sample condition.', 'Rifle', 0, 1, 0, '2015-11-01', '2015-12-31', NULL, NULL);
INSERT INTO smallGameGameBirdsOpenings (oid, speciesClassifier, speciesTitle, areasHunting, conditions, firearms, dailyLimit, possessionLimit, hasBow, hasGun, hasMuzzle, seasonResidentStart, seasonResidentEnd, seasonNonResidentStart, seasonNonResidentEnd) VALUES
 ('sg-bird-1', 'small-game-game-birds-ruffed-grouse', 'Ruffed Grouse', '["1","2","3"]', NULL, 'Shotgun, bow', '4', '8', 1, 1, 0, '2015-09-15', '2015-12-31', '2015-10-01', '2015-12-31'),
 ('sg-bird-2', 'small-game-game-birds-pheasant', 'Pheasant', '["10"]', 'Sample condition.', 'Shotgun', '2', '4', 0, 1, 0, '2015-10-01', '2015-11-30', NULL, NULL);
INSERT INTO smallGameSmallMammalsOpenings (oid, speciesClassifier, speciesTitle, areasHunting, conditions, firearms, dailyLimit, possessionLimit, hasBow, hasGun, hasMuzzle, seasonResidentStart, seasonResidentEnd, seasonNonResidentStart, seasonNonResidentEnd) VALUES
 ('sg-mam-1', 'small-game-small-mammals-snowshoe-hare', 'Snowshoe Hare', '["1","2"]', NULL, 'Rifle, shotgun, bow', '10', '20', 1, 1, 0, '2015-10-01', '2015-12-31', NULL, NULL),
 ('sg-mam-2', 'small-game-small-mammals-red-squirrel', 'Red Squirrel', '["3","10"]', 'Sample condition.', 'Rifle, shotgun', '5', '10', 0, 1, 0, '2015-09-01', '2015-12-31', '2015-09-15', '2015-12-31');
INSERT INTO smallGameWolfAndCoyoteOpenings (oid, speciesClassifier, speciesTitle, areasHunting, conditions, firearms, hasBow, hasGun, hasMuzzle, seasonResidentStart, seasonResidentEnd, seasonNonResidentStart, seasonNonResidentEnd) VALUES
 ('sg-wolf-1', 'small-game-wolf-and-coyote-coyote', 'Coyote', '["1","2","3","10"]', NULL, 'Rifle, shotgun, bow', 1, 1, 1, '2015-01-01', '2015-12-31', '2015-01-01', '2015-12-31'),
 ('sg-wolf-2', 'small-game-wolf-and-coyote-wolf', 'Wolf', '["3"]', 'Sample condition.', 'Rifle', 0, 1, 0, '2015-09-15', '2015-12-31', NULL, NULL);

-- Turkey
INSERT INTO turkeyOpenings (oid, wmus, bagLimits, conditions, firearms, hasBow, hasGun, hasMuzzle, seasonResidentStart, seasonResidentEnd, seasonNonResidentStart, seasonNonResidentEnd) VALUES
 ('turkey-1', '["1","2","3"]', '1 bearded turkey', NULL, 'Shotgun, bow', 1, 1, 0, '2015-04-20', '2015-05-20', '2015-04-27', '2015-05-20'),
 ('turkey-2', '["10"]', '1 bearded turkey', 'Sample condition.', 'Shotgun', 0, 1, 0, '2015-10-01', '2015-10-15', NULL, NULL);

-- Black bear ------------------------------------------------------------------------------
-- blackbear.BlackBearContentProvider: tables/openings -> blackBearOpenings,
-- views/openings/saved -> blackBearSavedOpenings. Saved rows carry speciesClassifier 'black-bear'
-- (R.string.black_bear_species_classifier).
CREATE TABLE blackBearOpenings (
  _id                     INTEGER PRIMARY KEY,
  oid                     TEXT NOT NULL UNIQUE,   -- 'bb-1', 'bb-2', ...
  wmu                     TEXT NOT NULL,          -- a wmus.wmu code
  firearms                TEXT,
  conditions              TEXT,
  seasonResidentStart     TEXT,
  seasonResidentEnd       TEXT,
  seasonNonResidentStart  TEXT,
  seasonNonResidentEnd    TEXT
);

-- The saved black-bear openings: savedOpenings joined on oid.
CREATE VIEW blackBearSavedOpenings AS
  SELECT o.* FROM blackBearOpenings o INNER JOIN savedOpenings so ON (so.oid = o.oid);

INSERT INTO blackBearOpenings (oid, wmu, firearms, conditions, seasonResidentStart, seasonResidentEnd, seasonNonResidentStart, seasonNonResidentEnd) VALUES
 ('bb-1', '1', 'Bow, rifle, muzzleloader', NULL, '2015-08-31', '2015-10-31', '2015-09-07', '2015-10-31'),
 ('bb-2', '3', 'Bow only', 'Sample condition.', '2015-09-14', '2015-10-15', NULL, NULL);
