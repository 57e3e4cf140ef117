#!/usr/bin/env bash
# Starts the push service on :8080 with its stand-ins (brought up first by scripts/services.sh).
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/services.sh
mvn -B -q -DskipTests package
exec java $(grep -v '^#' stubs/stand-ins.properties | sed 's/^/-D/') -jar target/push-1.0.0.jar "$@"
