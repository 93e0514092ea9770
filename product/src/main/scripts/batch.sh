#!/bin/bash
# Runs the batch analysis, e.g.: batch.sh -lang java -path DIR -mse out.mse -summary out.tsv
exec "$(dirname "${BASH_SOURCE[0]}")/launch.sh" com.allenex.infusion.batch.application "$@"
