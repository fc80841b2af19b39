<?php
// Stand-in for the server's prayer_requestPHP.php.
//  AddPrayerRequest (user_id, name, mobile, content, audio): stores the request, keeps the user's
//    name and mobile, answers message, new_message and ListPrayerRequestResponse [the request].
//  ListPrayerRequestResponse (user_id): that user's requests, newest first, each with its replies.
//  AddReply (prayer_request_id, title, content): stores a reply (same as add_reply.php).
require __DIR__ . '/../lib/common.php';

const TAKEN = 'Name and mobile updated'; // the app's string name_mobile_updated

function user_exists(string $id): bool {
    $st = db()->prepare('SELECT 1 FROM users WHERE user_id = ?');
    $st->execute([$id]);
    return (bool)$st->fetchColumn();
}

function refuse(string $why): void {
    send_json(['message' => $why, 'new_message' => '', 'ListPrayerRequestResponse' => []]);
}

switch (field('option')) {
case 'AddPrayerRequest':
    $user = field('user_id'); $name = field('name'); $mobile = field('mobile'); $content = field('content');
    if (!ctype_digit($user) || !user_exists($user)) { refuse('Unknown user'); break; }
    if ($name === '' || $content === '') { refuse('Name and request are required'); break; }
    if (!preg_match('/^[6-9][0-9]{9}$/', $mobile)) { refuse('Invalid mobile number'); break; }
    $pdo = db();
    $pdo->beginTransaction();
    $pdo->prepare('UPDATE users SET name = ?, mobile = ? WHERE user_id = ?')->execute([$name, $mobile, $user]);
    $pdo->prepare('INSERT INTO prayer_requests (user_id, name, mobile, content, audio, request_date)
                   VALUES (?, ?, ?, ?, ?, ?)')
        ->execute([$user, $name, $mobile, $content, field('audio'), now_utc()]);
    $id = (int)$pdo->lastInsertId();
    $pdo->commit();
    $st = $pdo->prepare('SELECT title, content FROM seed_replies WHERE prayer_request_id = ?');
    $st->execute([$id]);
    foreach ($st->fetchAll() as $seed) add_reply($id, $seed['title'], $seed['content']);
    send_json([
        'message' => 'Prayer request sent',
        'new_message' => TAKEN,
        'ListPrayerRequestResponse' => [request_obj(find_request($id))],
    ]);
    break;

case 'ListPrayerRequestResponse':
    $st = db()->prepare('SELECT * FROM prayer_requests WHERE user_id = ? ORDER BY prayer_request_id DESC');
    $st->execute([field('user_id')]);
    send_json(['message' => 'Success', 'ListPrayerRequestResponse' => array_map('request_obj', $st->fetchAll())]);
    break;

case 'AddReply':
    $reply = add_reply((int)field('prayer_request_id'), field('title'), field('content'));
    if ($reply) send_json(['message' => 'Reply added', 'reply' => $reply]);
    else send_json(['message' => 'Unknown prayer_request_id'], 404);
    break;

default:
    unknown_option();
}
