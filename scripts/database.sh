#!/usr/bin/env bash
# Installs Debian's PostgreSQL when it is missing, starts its cluster, creates the role and the
# database that ModelContext's default JDBC URL names, and loads the workflow schema.
# Safe to run again where all that is done. Run as root.
set -euo pipefail
cd "$(dirname "$0")/.."

if ! command -v pg_lsclusters >/dev/null 2>&1 || [ -z "$(ls /usr/lib/postgresql 2>/dev/null)" ]; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi

version=$(ls /usr/lib/postgresql | sort -n | tail -n 1)
if ! pg_lsclusters -h | awk '{print $1, $2}' | grep -qx "$version main"; then
	pg_createcluster "$version" main
fi
if ! pg_lsclusters -h | awk -v v="$version" '$1 == v && $2 == "main" {print $4}' | grep -q online; then
	pg_ctlcluster "$version" main start
fi

as_postgres() { runuser -u postgres -- psql -v ON_ERROR_STOP=1 -qtA "$@"; }
if [ "$(as_postgres -c "SELECT 1 FROM pg_roles WHERE rolname = 'tortelor'")" != 1 ]; then
	as_postgres -c "CREATE ROLE tortelor LOGIN PASSWORD 'tortelor'"
fi
if [ "$(as_postgres -c "SELECT 1 FROM pg_database WHERE datname = 'tortelor'")" != 1 ]; then
	as_postgres -c "CREATE DATABASE tortelor OWNER tortelor"
fi
PGPASSWORD=tortelor psql -v ON_ERROR_STOP=1 -q -h localhost -U tortelor -d tortelor -f src/main/resources/workflow-schema.sql
