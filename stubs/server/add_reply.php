<?php
// Stand-in for the server's admin reply form: stores a reply to a prayer request.
// Usage: php stubs/server/add_reply.php <prayer_request_id> <title> <content>
if (PHP_SAPI !== 'cli') { http_response_code(404); exit; }
require __DIR__ . '/lib/common.php';
if ($argc !== 4 || !ctype_digit($argv[1])) {
    fwrite(STDERR, "usage: php add_reply.php <prayer_request_id> <title> <content>\n");
    exit(2);
}
$reply = add_reply((int)$argv[1], $argv[2], $argv[3]);
if (!$reply) { fwrite(STDERR, "no prayer request with id {$argv[1]}\n"); exit(1); }
echo json_encode($reply, JSON_UNESCAPED_UNICODE | JSON_UNESCAPED_SLASHES), "\n";
