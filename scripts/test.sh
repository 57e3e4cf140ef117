#!/usr/bin/env bash
# Builds the push service and runs its tests against the real database, the Redis node and the
# stand-ins (brought up first by scripts/services.sh).
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/services.sh
mvn -B test "$@"
