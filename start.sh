#!/usr/bin/env bash
# Starts the app as a user opens it: the stand-ins from stubs/ (server and mail), then the app
# under Robolectric from its launcher SplashScreen with no user stored. It registers with the
# stand-in server, reaches the main screen and visits each page; screenshots go to
# target/screenshots/. Needs what .ci/run installs, and an x86_64 machine for the screenshots.
set -euo pipefail
cd "$(dirname "$0")"
bash stubs/start-servers.sh
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
