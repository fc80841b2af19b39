-- Stand-in for the songbook server's database (schema). Loaded once, on the first request.
CREATE TABLE users (
  user_id INTEGER PRIMARY KEY AUTOINCREMENT,
  imei_number TEXT NOT NULL UNIQUE,
  token TEXT NOT NULL DEFAULT '',
  name TEXT NOT NULL DEFAULT '',
  mobile TEXT NOT NULL DEFAULT '',
  create_date TEXT NOT NULL
);
CREATE TABLE songs (
  song_id INTEGER PRIMARY KEY AUTOINCREMENT,
  title TEXT, text TEXT, audio_local TEXT DEFAULT '', audio TEXT DEFAULT '', video TEXT DEFAULT '',
  language TEXT, create_date TEXT, favorite INTEGER NOT NULL DEFAULT 0
);
CREATE TABLE videos (
  video_id INTEGER PRIMARY KEY AUTOINCREMENT,
  title TEXT, video TEXT, thumbnail TEXT, like_count INTEGER NOT NULL DEFAULT 0,
  status TEXT NOT NULL DEFAULT '1', upload_date TEXT
);
CREATE TABLE prayer_requests (
  prayer_request_id INTEGER PRIMARY KEY AUTOINCREMENT,
  user_id INTEGER NOT NULL REFERENCES users(user_id),
  name TEXT, mobile TEXT, content TEXT, audio TEXT DEFAULT '', reply TEXT DEFAULT '',
  request_date TEXT NOT NULL
);
CREATE TABLE replies (
  reply_id INTEGER PRIMARY KEY AUTOINCREMENT,
  prayer_request_id INTEGER NOT NULL REFERENCES prayer_requests(prayer_request_id),
  title TEXT, content TEXT, reply_date TEXT NOT NULL
);
-- Replies waiting for a request id: copied into replies when a request gets that id.
CREATE TABLE seed_replies (
  prayer_request_id INTEGER NOT NULL, title TEXT, content TEXT
);
