<?php
// Stand-in for the songbook server's web root: router for `php -S`. Only ECI_NEW/ is served;
// lib/, data/ and the CLI scripts stay private.
$path = parse_url($_SERVER['REQUEST_URI'], PHP_URL_PATH);
if (strncmp($path, '/ECI_NEW/', 9) === 0 && strpos($path, '..') === false) {
    return false; // the built-in server serves the file / runs the script (with PATH_INFO)
}
http_response_code(404);
echo "Not found\n";
