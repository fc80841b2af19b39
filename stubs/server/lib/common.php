<?php
// Stand-in for the songbook PHP server (BuildConfig.BASE_URL): shared code for the ECI_NEW/*.php
// endpoints and add_reply.php. Data lives in SQLite (data/songbook.sqlite, or $SONGBOOK_DB),
// created from schema.sql + seed.sql on first use.

function db(): PDO {
    static $pdo = null;
    if ($pdo) return $pdo;
    $file = getenv('SONGBOOK_DB') ?: dirname(__DIR__) . '/data/songbook.sqlite';
    if (!is_dir(dirname($file))) mkdir(dirname($file), 0775, true);
    $pdo = new PDO('sqlite:' . $file, null, null, [
        PDO::ATTR_ERRMODE => PDO::ERRMODE_EXCEPTION,
        PDO::ATTR_DEFAULT_FETCH_MODE => PDO::FETCH_ASSOC,
    ]);
    $pdo->exec('PRAGMA busy_timeout = 5000');
    $pdo->exec('BEGIN IMMEDIATE'); // one worker at a time creates the tables
    $made = $pdo->query("SELECT 1 FROM sqlite_master WHERE type='table' AND name='users'")->fetchColumn();
    if (!$made) {
        $pdo->exec(file_get_contents(__DIR__ . '/schema.sql'));
        $pdo->exec(file_get_contents(__DIR__ . '/seed.sql'));
    }
    $pdo->exec('COMMIT');
    return $pdo;
}

/** A form field from a multipart or url-encoded POST (or the query string), trimmed. */
function field(string $name): string {
    $v = $_POST[$name] ?? $_GET[$name] ?? '';
    return is_string($v) ? trim($v) : '';
}

function now_utc(): string {
    return gmdate('Y-m-d H:i:s'); // read by the app as "yyyy-MM-dd HH:mm:ss" in UTC
}

function send_json($data, int $status = 200): void {
    http_response_code($status);
    header('Content-Type: application/json; charset=utf-8');
    echo json_encode($data, JSON_UNESCAPED_UNICODE | JSON_UNESCAPED_SLASHES);
}

function unknown_option(): void {
    send_json(['message' => 'Unknown option: ' . field('option')], 400);
}

/** Stored media paths are relative to ECI_NEW/; answers carry them as full URLs on this host. */
function media_url(string $path): string {
    if ($path === '' || preg_match('#^[a-z]+://#i', $path)) return $path;
    $host = $_SERVER['HTTP_HOST'] ?? 'songbook-server.example';
    return 'http://' . $host . '/ECI_NEW/' . $path;
}

function reply_obj(array $r): array {
    return [
        'reply_id' => (int)$r['reply_id'], 'prayer_request_id' => (int)$r['prayer_request_id'],
        'title' => $r['title'], 'content' => $r['content'], 'reply_date' => $r['reply_date'],
    ];
}

/** One prayer request as the app reads it, with its replies (oldest first). */
function request_obj(array $q): array {
    $st = db()->prepare('SELECT * FROM replies WHERE prayer_request_id = ? ORDER BY reply_id');
    $st->execute([$q['prayer_request_id']]);
    return [
        'prayer_request_id' => (int)$q['prayer_request_id'], 'name' => $q['name'],
        'content' => $q['content'], 'audio' => $q['audio'], 'reply' => $q['reply'],
        'request_date' => $q['request_date'],
        'listReplyList' => array_map('reply_obj', $st->fetchAll()),
    ];
}

function find_request(int $id): ?array {
    $st = db()->prepare('SELECT * FROM prayer_requests WHERE prayer_request_id = ?');
    $st->execute([$id]);
    return $st->fetch() ?: null;
}

/** Stores a reply to a request; the request's `reply` column keeps the latest reply text. */
function add_reply(int $requestId, string $title, string $content): ?array {
    if (!find_request($requestId)) return null;
    $pdo = db();
    $pdo->prepare('INSERT INTO replies (prayer_request_id, title, content, reply_date) VALUES (?, ?, ?, ?)')
        ->execute([$requestId, $title, $content, now_utc()]);
    $id = (int)$pdo->lastInsertId();
    $pdo->prepare('UPDATE prayer_requests SET reply = ? WHERE prayer_request_id = ?')->execute([$content, $requestId]);
    $st = $pdo->prepare('SELECT * FROM replies WHERE reply_id = ?');
    $st->execute([$id]);
    return reply_obj($st->fetch());
}
