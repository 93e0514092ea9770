#!/bin/bash
# Starts the workbench.
exec "$(dirname "${BASH_SOURCE[0]}")/launch.sh" com.allenex.core.application -product com.allenex.core.product "$@"
