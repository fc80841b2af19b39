<?php
// Stand-in for the server's userPHP.php: option SetToken registers (or finds) a device by IMEI,
// keeps its push token, and answers the user row as a top-level JSON object.
require __DIR__ . '/../lib/common.php';

if (field('option') !== 'SetToken') { unknown_option(); return; }
$imei = field('imei_number');
$token = field('single_token');
if ($imei === '') { send_json(['message' => 'imei_number is required'], 400); return; }

$pdo = db();
$upd = $pdo->prepare('UPDATE users SET token = ? WHERE imei_number = ?');
$upd->execute([$token, $imei]);
if ($upd->rowCount() === 0) {
    $pdo->prepare('INSERT OR IGNORE INTO users (imei_number, token, create_date) VALUES (?, ?, ?)')
        ->execute([$imei, $token, now_utc()]);
}
$st = $pdo->prepare('SELECT user_id, imei_number, token, name, mobile FROM users WHERE imei_number = ?');
$st->execute([$imei]);
$user = $st->fetch();
$user['user_id'] = (int)$user['user_id'];
send_json($user);
