#!/usr/bin/env bash
# The start: runs the calls of a calls file (default example/calls.json) on the modules as the
# APICloud engine would, with the OSS server replacement from stubs/ on 127.0.0.1:$OSS_PORT
# (default 9000) keeping its buckets in target/oss-data. Run it after the README's test command.
set -euo pipefail
calls=$(realpath "${1:-example/calls.json}")
cd "$(dirname "$0")/.."
mkdir -p target/oss-data/demo-bucket
java -cp target/classes oss.OssServer "${OSS_PORT:-9000}" target/oss-data &
server=$!
trap 'kill $server' EXIT
mvn -q test -Dtest=Start -Dcalls="$calls" -Dsurefire.failIfNoSpecifiedTests=false
